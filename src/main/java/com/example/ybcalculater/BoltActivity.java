/*
 * Computes a torque value from a chosen bolt size, grade, one of two types and an output unit, and
 * shows it in a text field. Three spinners and two image buttons each change one index field,
 * write it to the "setting" preferences and call calculatorN again, so the last choices come back
 * when the screen is reopened. calculatorN reads only these index fields and the coefficient
 * tables, so every index must be set before it runs. A link-styled text leaves for MainActivity,
 * and all labels are picked from three-entry arrays by the stored language index.
 */
package com.example.ybcalculater;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.vellalix.calculater.R;

import java.text.DecimalFormat;

public class BoltActivity extends Activity {

	private Spinner spinnersize ;
	private Spinner spinnergrade ;
	private Spinner spinnerunit;
	private EditText editval ;
	private ImageButton butNtype;
	private ImageButton butWtype ;
	
	/**
	 * Selects entry 0, 1 or 2 of every language array below; any other stored value throws
	 * ArrayIndexOutOfBoundsException when the labels are set.
	 */
	private int LanguageIndex=0 ;
	/**
	 * Indexes every 28-entry size table, so it must stay within 0..27.
	 */
	private int  SizeIndex =0 ;
	/**
	 * calculatorN treats 0 as one type and any other value as the second type.
	 */
	private int  typeIndex =0 ;
	/**
	 * Indexes the 10-entry Coeff6S, so it must stay within 0..9.
	 */
	private int GradeIndex =0;
	/**
	 * Indexes the 9-entry CoeffUnit, so it must stay within 0..8.
	 */
	private int unitIndex =0 ;
	
	private String[] languageShomepage={
			">> home page" ,
			">> 回主页" ,
			"" } ;
	private String[] languagetitle={
			"Torque Comparision Table \n                    for Bolt" ,
			"螺栓扭矩对照表",
			"" } ;
	private String[] languageTsize={
			"Bolt Size:" ,
			"螺栓尺寸:" ,
			"" } ;
	private String[] languageTtype={
			"Bolt Type:" ,
			"螺栓形式:" ,
			"" } ;
	private String[] languageTgrade={
			"Grade:" ,
			"螺栓强度:" ,
			"" } ;
	private String[] languageTunit={
			"Torque Unit:" ,
			"螺栓单位:" ,
			"" } ;
	private String[] languageTval={
			"Torque Value:" ,
			"扭矩值:" ,
			"" } ;
	
	private String[] languageTsizeP={
			"Bolt Size selection:" ,
			"螺栓尺寸选择:" ,
			"" } ;
	
	private String[] languageTgradeP={
			"Bolt Grade selection:" ,
			"螺栓强度选择:" ,
			"" } ;
	private String[] languageTunitP={
			"Torque Unit selection:" ,
			"单位选择:" ,
			"" } ;
	
	
	//coeff
	private double[] CoeffP={0.35 ,0.4 ,0.45 ,0.5 ,0.7 ,0.8 ,1 ,1.25 ,1.5 ,1.75 ,2 ,2 ,2.5 
			,2.5 ,2.5 ,3 ,3 ,3.5 ,3.5 ,4 ,4.5 ,4.5 ,5 ,5 ,5.5 ,5.5 ,6 ,6} ;
	/**
	 * CoeffP, Coeffd2, Coeffd3, CoeffuT, CoeffuH, CoeffDi, CoeffDo and CoeffS are parallel tables
	 * of 28 entries: one SizeIndex picks a single size's value from each, so a size added to one
	 * table must be added at the same position in all of them.
	 */
	private double[] Coeffd2={1.373 ,1.74 ,2.208 ,2.675 ,3.545 ,4.48 ,5.35 ,7.188 ,9.026 ,10.863 ,12.7
			      ,14.701 ,16.376 ,18.376 ,20.376 ,22.051 ,25.051 ,27.727 ,30.727 ,33.402 ,39.077 ,42.077 ,44.752 ,48.752 ,52.428 ,56.428 ,60.103 ,64.103} ;
	private double[] Coeffd3={1.171 ,1.509 ,1.948 ,2.387 ,3.141 ,4.019 ,4.773 ,6.466 ,8.16 ,9.853 ,11.54
			      ,13.546 ,14.933 ,16.933 ,18.933 ,20.319 ,23.319 ,25.706 ,28.706 ,31.093 ,36.479 ,39.479 ,41.866 ,45.866 ,49.252 ,53.252 ,56.639 ,60.639} ;
    private double[] CoeffuT={0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 
    		  ,0.12,  0.12 ,0.12 ,0.12 ,0.12 ,0.12  ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12} ;
    private double[] CoeffuH={0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12,  0.12
		  ,0.12,  0.12 ,0.12 ,0.12 ,0.12 ,0.12  ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12 ,0.12} ;
    private double[] CoeffDi={1.8 ,2.2 ,2.7  ,3.2 ,4.3 ,5.5 ,6.5 ,8.5 ,10.5 ,13 ,15
		  ,17 ,19  ,21 ,23 ,25 ,28.5 ,32 ,35 ,40 ,46 ,50 ,53 ,57 ,61 ,66 ,70 ,74 } ;
    private double[] CoeffDo={3 ,3.8 ,4.5 ,5.5  ,7 ,8.5 ,10 ,13 ,16 ,18 ,21
		  ,24 ,27  ,30 ,33 ,36 ,40 ,42 ,50 ,54 ,63 ,68 ,72 ,78 ,84 ,90 ,96 ,102 } ;
    private double[] CoeffS={3.2 ,4 ,5 ,5.5 ,7 ,8 ,10 ,13 ,17 ,19 ,22
		  ,24 ,27  ,30 ,32 ,36 ,41 ,46 ,50 ,55 ,65 ,70 ,75 ,80 ,85 ,90 ,95 ,100 } ;
    
    
    
    /**
     * Indexed only by GradeIndex; calculatorN scales the chosen entry by 0.9 as its starting
     * value.
     */
    private double[] Coeff6S={180 ,240 ,320,  300 ,400 ,480 ,640 ,720 ,900 ,1080 };
    /**
     * Multiplies the computed torque into the selected unit; entry 0 is 1, so unit 0 returns the
     * formula's raw result, and the same nine values form row 0 of CofCoeff in CalcultorActivity.
     */
    private double[] CoeffUnit={1 , 10 , 100 ,1000 ,  0.101972 , 10.1972 , 0.737562 , 8.85075, 141.612} ;
    
    
   /**
    * Reads the four index fields, evaluates the formula and returns the result with at most two
    * decimals and no trailing zeros, for example 12.3456 becomes "12.35" and 4.0 becomes "4". It
    * changes no state, so every listener can call it right after updating an index.
    */
   String  calculatorN() {
    	  double C6E, C6T, CA, CF, T , CDf ;
    	  // For GradeIndex 0 this gives C6E = 180*0.9 = 162.
    	  C6E=Coeff6S[GradeIndex]*0.9 ;
    	  // Divides C6E by sqrt(1 + 3*x^2), where x is built from pitch, d2, d3 and CoeffuT of
    	  // this size; the root is at least 1, so C6T never exceeds C6E.
    	  C6T=C6E/ Math.sqrt(1 + 3*Math.pow((4*Coeffd2[SizeIndex]/(Coeffd2[SizeIndex]+Coeffd3[SizeIndex]) * ((CoeffP[SizeIndex]/3.14/Coeffd2[SizeIndex])+1.155*CoeffuT[SizeIndex])), 2)) ;
    	  // 0.196*(d2+d3)^2 is close to π/4 times the square of the mean of d2 and d3, the area of
    	  // a circle of that mean diameter; CF scales this area by C6T.
    	  CA=0.196*Math.pow((Coeffd2[SizeIndex]+Coeffd3[SizeIndex]), 2) ;
    	  CF= CA* C6T ;
    	  // For SizeIndex 0, type 0 gives CDf = (3+1.8)/2 = 2.4, while the other type gives
    	  // (3.2+1.8)/2 = 2.5.
    	  if(typeIndex==0){
    		  CDf = (CoeffDo[SizeIndex]+CoeffDi[SizeIndex])/2  ;
    	  }
    	  else{
    		  CDf = (CoeffS[SizeIndex]+CoeffDi[SizeIndex])/2 ;
    	  }
    	  // Sums a pitch term, a d2 term using CoeffuT and a CDf term using CoeffuH, multiplies by
    	  // CF and divides by 1000.
    	  T = (0.159*CoeffP[SizeIndex] + 0.577*Coeffd2[SizeIndex]*CoeffuT[SizeIndex] + CoeffuH[SizeIndex]*CDf/2)*CF/1000 ;
    	  
    	  double val=T*CoeffUnit[unitIndex] ;
    	  // DecimalFormat rounds HALF_EVEN by default.
    	  DecimalFormat df = new DecimalFormat("0.##") ;
    	  return df.format(val);
     }
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		 // Every setting lives in the private "setting" file, whose "language" key
		 // CalcultorActivity also reads. A missing key yields 0, and each catch also falls back to
		 // 0 if getInt throws, for example when a value stored under that key is not an int.
		 SharedPreferences sp = this.getSharedPreferences("setting",MODE_PRIVATE);
    	 try{
	    	 LanguageIndex=sp.getInt("language", 0) ;
	    	}
	    	catch(Exception e){
	    		LanguageIndex=0 ;
	    	}
    	 try{
	    	 SizeIndex=sp.getInt("BOLTSIZE", 0) ;
	    	}
	    	catch(Exception e){
	    		SizeIndex=0 ;
	    	}
    	 try{
	    	 typeIndex=sp.getInt("BOLTTYPE", 0) ;
	    	}
	    	catch(Exception e){
	    		typeIndex=0 ;
	    	}
    	 try{
	    	 GradeIndex=sp.getInt("BOLTGRADE", 0) ;
	    	}
	    	catch(Exception e){
	    		GradeIndex=0 ;
	    	}
    	 try{
	    	 unitIndex=sp.getInt("BOLTUNIT", 0) ;
	    	}
	    	catch(Exception e){
	    		unitIndex=0 ;
	    	}
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_bolt);
		
		TextView textview1 = (TextView) this.findViewById(R.id.textBTitle) ;
		textview1.setText(languagetitle[LanguageIndex]) ;
		
		TextView textview2 = (TextView) this.findViewById(R.id.textBsize) ;
		textview2.setText(languageTsize[LanguageIndex]) ;
		
		TextView textview3 = (TextView) this.findViewById(R.id.textBType) ;
		textview3.setText(languageTtype[LanguageIndex]) ;
		
		TextView textview4 = (TextView) this.findViewById(R.id.textBgrade) ;
		textview4.setText(languageTgrade[LanguageIndex]) ;
		
		TextView textview5 = (TextView) this.findViewById(R.id.textBTunit) ;
		textview5.setText(languageTunit[LanguageIndex]) ;
		
		TextView textview6 = (TextView) this.findViewById(R.id.textBTval) ;
		textview6.setText(languageTval[LanguageIndex]) ;
		
		spinnersize=(Spinner) this.findViewById(R.id.spinnerBsize) ;
		spinnergrade=(Spinner) this.findViewById(R.id.spinnerBgrade) ;
		spinnerunit=(Spinner) this.findViewById(R.id.spinnerBTunit) ;
		
		
		// Prompts become the titles of the spinners' dropdown dialogs.
		spinnersize.setPrompt(languageTsizeP[LanguageIndex]) ;
		spinnergrade.setPrompt(languageTgradeP[LanguageIndex]) ;
		spinnerunit.setPrompt(languageTunitP[LanguageIndex]) ;
		
		// Selections are restored before the listeners are attached below; when a spinner later
		// reports its current item and the id matches the stored index, the listener's guard skips
		// the write and the recalculation.
		spinnersize.setSelection(SizeIndex) ;
		spinnergrade.setSelection(GradeIndex) ;
		spinnerunit.setSelection(unitIndex) ;
		
		editval = (EditText) this.findViewById(R.id.editBval) ;
		
		// The first result must come after the indexes are loaded and editval is found.
		editval.setText(calculatorN()) ;
		
		butNtype=(ImageButton) this.findViewById(R.id.imageButton1) ;
		butWtype=(ImageButton) this.findViewById(R.id.imageButton2) ;
		
		// The button matching typeIndex gets its type1p or type2p image and the other its plain
		// image, matching what the click handlers below set.
		if(typeIndex==0) {
			butNtype.setImageDrawable(getResources().getDrawable(R.drawable.type1p));
			butWtype.setImageDrawable(getResources().getDrawable(R.drawable.type2));
		}
		else{
			butNtype.setImageDrawable(getResources().getDrawable(R.drawable.type1));
			butWtype.setImageDrawable(getResources().getDrawable(R.drawable.type2p));
		}
		
			
		butNtype.setOnClickListener(new ImageButton.OnClickListener(){
			public void onClick(View view){
				// Clicking the already selected button does nothing; otherwise the index, both
				// images, the stored BOLTTYPE and the result are updated together, and commit
				// writes synchronously.
				if(typeIndex!=0){
					typeIndex =0;
					butNtype.setImageDrawable(getResources().getDrawable(R.drawable.type1p));
					butWtype.setImageDrawable(getResources().getDrawable(R.drawable.type2));
					 SharedPreferences sp = getSharedPreferences("setting",MODE_PRIVATE);
			    	 SharedPreferences.Editor editor=sp.edit() ;
			    	 editor.putInt("BOLTTYPE", typeIndex) ;
			    	 editor.commit() ;
			    	 editval.setText(calculatorN()) ;
				}
			}
		});
		
		
		butWtype.setOnClickListener(new ImageButton.OnClickListener(){
			public void onClick(View view){
				// Mirror of the first button for typeIndex 1.
				if(typeIndex!=1){
					typeIndex =1;
				    butNtype.setImageDrawable(getResources().getDrawable(R.drawable.type1));
					butWtype.setImageDrawable(getResources().getDrawable(R.drawable.type2p));
						SharedPreferences sp = getSharedPreferences("setting",MODE_PRIVATE);
				    	 SharedPreferences.Editor editor=sp.edit() ;
				    	 editor.putInt("BOLTTYPE", typeIndex) ;
				    	 editor.commit() ;
				    	 editval.setText(calculatorN()) ;
					}
				}
		});
		
		
		
		TextView tx = (TextView) this.findViewById(R.id.textBHome) ;
		  SpannableString spannableString = new SpannableString(languageShomepage[LanguageIndex]);
		  // Adapts a View.OnClickListener to a ClickableSpan by forwarding span clicks to it.
		  class Clickable extends ClickableSpan implements OnClickListener {    
		     private final OnClickListener mListener;  
		      public Clickable(OnClickListener l) {  

		          mListener = l;  
		      }    
		   @Override    
		       public void onClick(View v) {  

		           mListener.onClick(v);  
		      }    
		  }    
		    
		  OnClickListener listener = new OnClickListener(){  

		     @Override  
		      public void onClick(View view) {  
		                  // Opens MainActivity and finishes this activity so it leaves the back
		                  // stack.
		                  Intent intent = new Intent();
			     	 	  intent.setClass(BoltActivity.this, MainActivity.class);
			     	 	  BoltActivity.this.startActivity(intent);
				     	  BoltActivity.this.finish();          
		      }  
		          
		      };  
		          
		     // The span covers the whole label; without LinkMovementMethod on the TextView, taps
		     // would not reach the span's onClick.
		     spannableString.setSpan(new Clickable(listener) , 0,languageShomepage[LanguageIndex].length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		      tx.setText(spannableString);  
		      tx.setMovementMethod(LinkMovementMethod.getInstance());
		      
		     spinnersize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
		    	public void onItemSelected(AdapterView <?> adapter , View view , int position , long id){
		    		// The item id, not the position, becomes the index; it is committed before the
		    		// result is recomputed.
		    		if(SizeIndex!= (int)id){
		    			SizeIndex =(int)id ;
		    			SharedPreferences sp = getSharedPreferences("setting",MODE_PRIVATE);
				    	 SharedPreferences.Editor editor=sp.edit() ;
				    	 editor.putInt("BOLTSIZE", SizeIndex) ;
				    	 editor.commit() ;
				    	 editval.setText(calculatorN()) ;
		    		}
		    	 }
		    	
		    	 public void onNothingSelected(AdapterView<?> adapter){}
		     }) ;
		     
		     
		     spinnergrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			    	public void onItemSelected(AdapterView <?> adapter , View view , int position , long id){
			    		// Same pattern as the size spinner, for BOLTGRADE.
			    		if(GradeIndex!= (int)id){
			    			GradeIndex =(int)id ;
			    			 SharedPreferences sp = getSharedPreferences("setting",MODE_PRIVATE);
					    	 SharedPreferences.Editor editor=sp.edit() ;
					    	 editor.putInt("BOLTGRADE", GradeIndex) ;
					    	 editor.commit() ;
					    	 editval.setText(calculatorN()) ;
			    		}
			    	 }
			    	
			    	 public void onNothingSelected(AdapterView<?> adapter){}
			     }) ;
		     
			 spinnerunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			    	public void onItemSelected(AdapterView <?> adapter , View view , int position , long id){
			    		// Only the final multiplier in calculatorN changes here; the other inputs
			    		// stay the same.
			    		if(unitIndex!= (int)id){
			    			unitIndex =(int)id ;
			    			 SharedPreferences sp = getSharedPreferences("setting",MODE_PRIVATE);
					    	 SharedPreferences.Editor editor=sp.edit() ;
					    	 editor.putInt("BOLTUNIT", unitIndex) ;
					    	 editor.commit() ;
					    	 editval.setText(calculatorN()) ;
			    		}
			    	 }
			    	
			    	 public void onNothingSelected(AdapterView<?> adapter){}
			     }) ;
		
		
	}

	

	/**
	 * Returning true lets the inflated menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.bolt, menu);
		return true;
	}

}
