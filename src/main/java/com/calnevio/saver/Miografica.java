/*
 * Shows the battery level as a ring and, on request, a 24-hour line chart of battery percent or
 * temperature. onCreate fills the ring once from ConstantData.btInfo_Data and wires three tabs:
 * the first shows the ring, and the other two set estado and call OpenChart. OpenChart reads the
 * newest-first history that BatteryService.tarea stores in default SharedPreferences and replaces
 * "null" and "0" tokens with nearby values. It then plots sample i at i/3 hours ago in an
 * AChartEngine chart that replaces any earlier one. Tapping a point shows its value in a toast,
 * with the unit chosen by estado.
 */
package com.calnevio.saver;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvetec.saver.data.ConstantData;
import com.calvetec.saverdoctorplus.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class Miografica extends Activity {
	AdView mAdView;
	private TextView txtbattery_text;
	private RelativeLayout circ_progress;
	private ProgressBar circle_progress_bar;
	private Typeface fuente;
	private Typeface customfont;
	private ImageView imgBat, imgTemp, imgCarga;
	private LinearLayout batlevel, tempH, cargaH, chartContainer, atras;
    private GraphicalView mChart;
    private SharedPreferences preferences;
    private TextView textEncabezado; 
    /**
     * 1 selects the temperature chart; any other value, including 2 and the initial 0, selects
     * battery percent. It also picks the unit in the point toast.
     */
    private int estado;



	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState
	 *            The activity's previous state, as provided by the Android
	 *            platform. Null if no previous state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nuevo);
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    textEncabezado= (TextView) findViewById(R.id.textEncabezado);
	    textEncabezado.setText("Advanced");
	    customfont=Typeface.createFromAsset(getAssets(), "fonts/HAGANE__.TTF");
		textEncabezado.setTypeface(customfont);
		chartContainer = (LinearLayout) findViewById(R.id.chart);
		atras= (LinearLayout) findViewById(R.id.atras);
		circ_progress = (RelativeLayout) findViewById(R.id.circ_progress);
		batlevel = (LinearLayout) findViewById(R.id.batlevel);
		tempH = (LinearLayout) findViewById(R.id.tempH);
		cargaH = (LinearLayout) findViewById(R.id.cargaH);
		imgBat = (ImageView) findViewById(R.id.imgBat);
        imgTemp = (ImageView) findViewById(R.id.imgTemp);
        imgCarga = (ImageView) findViewById(R.id.imgCarga);

		// Shows the ring and highlights its icon; estado is left as it was.
		batlevel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imgBat.setImageResource(R.drawable.plus_nuevo_bateria_on);
               		imgTemp.setImageResource(R.drawable.plus_nuevo_reloj);
               		imgCarga.setImageResource(R.drawable.plus_nuevo_rayito);
               		circ_progress.setVisibility(View.VISIBLE);
				}
			});

		
		tempH.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					estado = 1;
					imgBat.setImageResource(R.drawable.plus_nuevo_bateria);
               		imgTemp.setImageResource(R.drawable.plus_nuevo_reloj_on);
               		imgCarga.setImageResource(R.drawable.plus_nuevo_rayito);
               		circ_progress.setVisibility(View.GONE);
               		OpenChart();
			}
		});
		
		cargaH.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					estado = 2;
					imgBat.setImageResource(R.drawable.plus_nuevo_bateria);
               		imgTemp.setImageResource(R.drawable.plus_nuevo_reloj);
               		imgCarga.setImageResource(R.drawable.plus_nuevo_rayito_on);
               		circ_progress.setVisibility(View.GONE);
               		OpenChart();
			}
		});
		
		atras.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		
		circle_progress_bar = (ProgressBar) findViewById(R.id.circle_progress_bar);
		fuente=Typeface.createFromAsset(getAssets(), "fonts/Cafe Nero M54.ttf");
		 mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
		txtbattery_text = (TextView) findViewById(R.id.txtbattery_text);
		txtbattery_text.setTypeface(fuente);
		baterrylevel(ConstantData.btInfo_Data.getLevel(),ConstantData.btInfo_Data.getScale());
	}
	
	private void OpenChart(){


Log.d("final1", preferences.getString("nivelHistoricoTemp", ""));
Log.d("final2", preferences.getString("nivelHistoricoBat", ""));
	XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
  String[] history;
  // The temperature chart uses a Y range of 0 to 60 and the battery chart 0 to 100, with the
  // minimum set to 0 further down.
  if(estado==1){
	   // With no history, split returns one empty string, which the loop below skips.
	   history = preferences.getString("nivelHistoricoTemp", "").split(" ");
	    mRenderer.setYTitle("Celsius Degrees");
	    mRenderer.setYAxisMax(60);
	    mRenderer.setYLabels(6);
	    mRenderer.setChartTitle("Temperature (Last 24 hrs)");
  }else{
	   history =  preferences.getString("nivelHistoricoBat", "").split(" ");
	    mRenderer.setYTitle("Percent");
	    mRenderer.setYAxisMax(100);
	    mRenderer.setYLabels(5);
	    mRenderer.setChartTitle("Battery Usage(Last 24 hrs)");
  }
   
    
    XYSeries xSeries = new XYSeries("");
    int len = history.length; 
    // Each token becomes one point. Empty tokens are skipped but still advance i, so x positions
    // stay tied to sample age.
    for (int i = 0; i < len; i++) {
    	String add=history[i];  
    	if(add.isEmpty())
    		continue;
    	// A "null" token takes the nearest later non-"null" token, else the nearest earlier one,
    	// else "0". Example: ["null","80"] plots 80 at index 0.
    	if(add.equals("null")){/*asi como ignora valroes cero*/
    		for (int k=i+1;k<len;k++) { 
    			if(!history[k].equals("null")){
    				add=history[k];
    				break;
    			}
    		}
    		if(add.equals("null")){
    			for (int k=i-1;k>=0;k--) { 
        			if(!history[k].equals("null")){
        				add=history[k];
        				break;
        			}
        		}
    		}
    		if(add.equals("null"))
    			add="0";
    	}
    	// A "0" token, such as the record tarea can write before the first broadcast, takes the
    	// nearest later non-"0" token, else the nearest earlier one, and stays 0 if all are "0".
    	// Example: "85 84 0" finds nothing after index 2, so it plots 84 there.
    	if(add.equals("0")){
		/*el cero solo ocurre al principio de la  grafica, se tomara como primer valor entonces, ll
		primer valor distinto de cero*/
    		for (int k=i+1;k<len;k++) { 
    			if(!history[k].equals("0")){
    				add=history[k];
    				break;
    			}
    		}
    		if(add.equals("0")){
    			for (int k=i-1;k>=0;k--) { 
        			if(!history[k].equals("0")){
        				add=history[k];
        				break;
        			}
        		}
    		}
    	} 
          // Maps sample index to hours ago, three samples per hour (one every 20 minutes): i=4
          // gives 4/3 ≈ 1.33.
          xSeries.add(i/3f, Double.parseDouble(add));
    }
    
    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    dataset.addSeries(xSeries); 

    XYSeriesRenderer Xrenderer = new XYSeriesRenderer();
    Xrenderer.setColor(Color.GREEN);
    Xrenderer.setPointStyle(PointStyle.DIAMOND);
    Xrenderer.setDisplayChartValues(true);
    Xrenderer.setLineWidth(2);

    mRenderer.setYAxisMin(0);
    mRenderer.setXAxisMin(0);
    // The 0 to 24 hour axis fits the 72-sample cap: the oldest index, 71, maps to 71/3 ≈ 23.67.
    mRenderer.setXAxisMax(24);
    mRenderer.setXTitle("Hours ago");
    mRenderer.setZoomButtonsVisible(true);
    mRenderer.setXLabels(24);
    // Panning is off and clicks are on, so a tap reaches the listener below to select a point.
    mRenderer.setPanEnabled(false);
    mRenderer.setShowGrid(true);
    mRenderer.setClickEnabled(true);
    mRenderer.addSeriesRenderer(Xrenderer);
     // Each call builds a new chart view from the current history, so switching tabs re-reads
     // preferences.
     mChart = ChartFactory.getLineChartView(getBaseContext(), dataset, mRenderer);
    
    mChart.setOnClickListener(new View.OnClickListener() {
	      @Override
	      public void onClick(View v) {       
	          // getCurrentSeriesAndPoint gives the point nearest the last touch, or null when
	          // there is none. The value is truncated, so 31.5 shows as 31℃ and 75 as 75%.
	          SeriesSelection series_selection = mChart.getCurrentSeriesAndPoint();   
	          if (series_selection != null) {
	        	  series_selection.getSeriesIndex();
	        	  int amount=(int) series_selection.getValue();
	            Toast.makeText(getBaseContext(), (estado==1?(String.valueOf(amount)+"\u2103"):(String.valueOf(amount)+"%")), Toast.LENGTH_LONG).show();
	          }    
	      }
    });
   
     // Clearing first keeps one chart in the container when the tabs are tapped repeatedly.
     chartContainer.removeAllViews(); 
     chartContainer.addView(mChart);
     chartContainer.setVisibility(View.VISIBLE); 
     
	}
	
	/**
	 * Updates the ring only when level and scale are both nonzero, which also keeps the division
	 * safe from a zero scale; for example, 45 of 60 shows 75.
	 */
	private void baterrylevel(int level, int scale){
			if(level!=0 && scale!=0){
			int porc=(level*100)/scale;
			// progress bar 
			txtbattery_text.setText(String.valueOf(porc));
			circle_progress_bar.setProgress(porc);
			}
			
		}

	

	

	/**
	 * The ad view follows the activity through resume, pause and destroy.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mAdView.resume();
	}

	@Override
	protected void onPause() {
		mAdView.pause();
		super.onPause();
	}

	/** Called before the activity is destroyed. */
	@Override
	protected void onDestroy() {
		mAdView.destroy();
		super.onDestroy();
	}




}
