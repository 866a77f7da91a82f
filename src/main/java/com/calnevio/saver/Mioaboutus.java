/*
 * Shows the about screen: the header in the asset font, the app icon, the name with its version,
 * the about text and a tappable link, with the back area closing the screen.
 */
package com.calnevio.saver;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetec.saverdoctorplus.R;

/**
 * About screen: the app's icon, name and version, the about text and its link.
 */
public class Mioaboutus extends Activity
{
	private TextView textEncabezado, appname, about, aca;
	private LinearLayout atras;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		textEncabezado = (TextView) findViewById(R.id.textEncabezado);
		textEncabezado.setText("About US");
		textEncabezado.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/HAGANE__.TTF"));
		atras = (LinearLayout) findViewById(R.id.atras);
		atras.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		((ImageView) findViewById(R.id.imgappicon)).setImageResource(R.drawable.app_icon);
		// Stays empty if the package lookup fails, so the name is then shown with no version; the
		// leading space separates name and version, as in "Battery Saver 1.0".
		String version = "";
		try
		{
			version = " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		appname = (TextView) findViewById(R.id.appname);
		appname.setText(getString(R.string.app_name) + version);

		about = (TextView) findViewById(R.id.about);
		about.setText(R.string.About_US);
		aca = (TextView) findViewById(R.id.aca);
		aca.setText(R.string.About_US_link);
		// Linkify turns web addresses in the text into link spans, and the LinkMovementMethod is
		// what lets taps on those spans open them.
		Linkify.addLinks(aca, Linkify.WEB_URLS);
		aca.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
