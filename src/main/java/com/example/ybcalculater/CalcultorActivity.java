/*
 * Converts a value typed in one torque unit into another by multiplying it with CofCoeff[input
 * unit][output unit] and showing the result in the output field. Two spinners choose the unit
 * indexes, which are stored in the "setting" preferences under INUINT and OUTUINT and restored at
 * start, while the "language" key of the same file picks the label text. The output is recomputed
 * on every edit of the input text and whenever a spinner reports a different unit. A link-styled
 * text returns to MainActivity.
 */
package com.example.ybcalculater;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.vellalix.calculater.R;

import java.text.DecimalFormat;

public class CalcultorActivity extends Activity {

	private EditText editIval ;
	private EditText editOval ;
	private Spinner spinnerIunit ;
	private Spinner spinnerOunit ;
	
	/**
	 * LanguageIndex must be 0..2 for the three-entry arrays; INUNITIndex and OUTUNITIndex must be
	 * 0..8, since they are the row and column of CofCoeff.
	 */
	private int LanguageIndex=0 ;
	private int INUNITIndex =0 ;
	private int OUTUNITIndex =0 ;
	

	private String[] languageTitle={
			"Torque Units Conversion" ,
			"扭矩单位换算表",
			"" };
	private String[] languageSunit={
			"Unit selection" ,
			"单位选择",
			"" };
	private String[] languageShomepage={
			">> home page" ,
			">> 回主页" ,
			"" } ;
	private String[] languageIntitle={
			"—Input—" ,
			"—输入—" ,
			"" } ;
	private String[] languageOuttitle={
			"—Output—" ,
			"—输出—" ,
			"" } ;
	private String[] languageTunit={
			"Unit:" ,
			"单位:" ,
			"" } ;
	private String[] languageTval={
			"Value:" ,
			"值:" ,
			"" } ;
	
	/**
	 * Entry [i][j] is the factor from unit i to unit j: the diagonal is 1 and each row is row 0
	 * divided by row 0's entry for that unit, e.g. row 1 is row 0 divided by 10. Row 0 equals
	 * CoeffUnit in BoltActivity.
	 */
	private double[][] CofCoeff={ 
			      {1 , 10 , 100 ,1000 , 0.101972 , 10.1972 , 0.737562 , 8.85075, 141.612} 
			     ,{0.1 , 1 , 10 , 100 , 0.0101972 , 1.01972 , 0.0737562 , 0.885075, 14.1612} 
			     ,{0.01 , 0.1 , 1 , 10 , 0.00101972 , 0.101972 , 0.00737562 , 0.0885075, 1.41612} 
			     ,{0.001 , 0.01 , 0.1 , 1 , 0.000101972 , 0.0101972 , 0.000737562 , 0.00885075, 0.141612} 
			     ,{9.80665 , 98.0665 , 980.665 , 9806.65, 1 , 100 , 7.23301, 86.7962 , 1388.74} 
			     ,{0.0980665 , 0.980665, 9.80665 ,98.0665 , 0.01 , 1 , 0.0723301 , 0.867962 , 13.8874} 
			     ,{1.35582 , 13.5582 , 135.582 , 1355.82 , 0.138255, 13.8255 , 1 , 12 , 192} 
			     ,{0.112985 , 1.12985 ,11.2985 , 112.985 , 0.0115212, 1.15212 , 0.0833333 , 1 , 16} 
			     ,{0.00706155, 0.0706155, 0.706155 , 7.06155 , 0.000720078 , 0.0720078, 0.00520833, 0.0625 , 1} } ;
			
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // A missing key yields 0, and each catch also sets 0 if getInt throws.
		 SharedPreferences sp = this.getSharedPreferences("setting",MODE_PRIVATE);
		 try{
	    	 LanguageIndex=sp.getInt("language", 0) ;
	    	}
	    	catch(Exception e){
	    		LanguageIndex=0 ;
	    	}
		 try{
	    	 INUNITIndex=sp.getInt("INUINT", 0) ;
	    	}
	    	catch(Exception e){
	    		INUNITIndex=0 ;
	    	}
		 try{
	    	 OUTUNITIndex=sp.getInt("OUTUINT", 0) ;
	    	}
	    	catch(Exception e){
	    		OUTUNITIndex=0 ;
	    	}
    	 
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calcultor);
		
		// init language
		TextView textview1 = (TextView) this.findViewById(R.id.textCtile) ;
		textview1.setText(languageTitle[LanguageIndex]) ;
		
		TextView textview2 = (TextView) this.findViewById(R.id.textinput) ;
		textview2.setText(languageIntitle[LanguageIndex]) ;
		
		TextView textview3 = (TextView) this.findViewById(R.id.textoutput) ;
		textview3.setText(languageOuttitle[LanguageIndex]) ;
		
		TextView textview4 = (TextView) this.findViewById(R.id.textiunit) ;
		textview4.setText(languageTunit[LanguageIndex]) ;
		
		TextView textview5 = (TextView) this.findViewById(R.id.textounit) ;
		textview5.setText(languageTunit[LanguageIndex]) ;
		
		TextView textview6 = (TextView) this.findViewById(R.id.textival) ;
		textview6.setText(languageTval[LanguageIndex]) ;
		
		TextView textview7 = (TextView) this.findViewById(R.id.textoval) ;
		textview7.setText(languageTval[LanguageIndex]) ;
		
		editIval = (EditText) this.findViewById(R.id.editival) ;
		editOval = (EditText) this.findViewById(R.id.editoval) ;
		spinnerIunit = (Spinner) this.findViewById(R.id.spinneriunit) ;
		spinnerOunit = (Spinner) this.findViewById(R.id.spinnerounit) ;
		
		
		spinnerIunit.setPrompt(languageSunit[LanguageIndex]) ;
		spinnerOunit.setPrompt(languageSunit[LanguageIndex]) ;
		
		// Restored before the listeners are attached, so a later report of the same id is skipped
		// by their guards.
		spinnerIunit.setSelection(INUNITIndex) ;
		spinnerOunit.setSelection(OUTUNITIndex) ;
		
		
		
		
		TextView tx = (TextView) this.findViewById(R.id.textHome) ;
		  SpannableString spannableString = new SpannableString(languageShomepage[LanguageIndex]);
		  // Forwards clicks on the span to the wrapped listener.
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
			     	 	  intent.setClass(CalcultorActivity.this, MainActivity.class);
			     	 	  CalcultorActivity.this.startActivity(intent);
				     	  CalcultorActivity.this.finish();  
		      }  
		          
		      };  
		          
		     // The span covers the whole label; LinkMovementMethod is what delivers taps to it.
		     spannableString.setSpan(new Clickable(listener) , 0,languageShomepage[LanguageIndex].length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		      tx.setText(spannableString);  
		      tx.setMovementMethod(LinkMovementMethod.getInstance()); 
		      
		    
		    spinnerIunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
		    	public void onItemSelected(AdapterView <?> adapter , View view , int position , long id){
		    		// Acts only on a new id, which becomes the row index; it is committed before
		    		// converting.
		    		if(INUNITIndex!= (int)id){
		    			
		    			INUNITIndex =(int)id ;
		    			SharedPreferences sp = getSharedPreferences("setting",MODE_PRIVATE);
				    	 SharedPreferences.Editor editor=sp.edit() ;
				    	 editor.putInt("INUINT", INUNITIndex) ;
				    	 editor.commit() ;
		    			
		    			// Text that Double.valueOf rejects, such as "", "." or "-", throws and is
		    			// swallowed, so val stays 0.0 and the output shows "0".
		    			Double  val = 0.0 ;
		    			try{
		    				 val=Double.valueOf(editIval.getText().toString()) ;
		    			}
		    			catch(Exception e){}
		    			// For input unit 1, output unit 0 and input 50: 0.1*50 = 5, shown as "5".
		    			val = CofCoeff[INUNITIndex][OUTUNITIndex]*val ;
		    			DecimalFormat df = new DecimalFormat("0.##") ;
		    			editOval.setText(df.format(val));
		    		}
		    	 }
		    	
		    	 public void onNothingSelected(AdapterView<?> adapter){}
		     }) ;
		    
		    
		    
		    spinnerOunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
		    	public void onItemSelected(AdapterView <?> adapter , View view , int position , long id){
		    		// Same as the input spinner, but the new id becomes the column index, stored
		    		// under OUTUINT.
		    		if(OUTUNITIndex!= (int)id){
		    			OUTUNITIndex =(int)id ;
		    			SharedPreferences sp = getSharedPreferences("setting",MODE_PRIVATE);
				    	 SharedPreferences.Editor editor=sp.edit() ;
				    	 editor.putInt("OUTUINT", OUTUNITIndex) ;
				    	 editor.commit() ;
				    	 Double  val = 0.0 ;
			    			try{
			    				 val=Double.valueOf(editIval.getText().toString()) ;
			    			}
			    			catch(Exception e){}
			    			val = CofCoeff[INUNITIndex][OUTUNITIndex]*val ;
			    			DecimalFormat df = new DecimalFormat("0.##") ;
			    			editOval.setText(df.format(val));
		    		}
		    	 }
		    	
		    	 public void onNothingSelected(AdapterView<?> adapter){}
		     }) ;
		    
		    
		    // Fires on every change of the input text only; writing editOval does not trigger it,
		    // since the watcher is attached to editIval alone.
		    editIval.addTextChangedListener(new TextWatcher(){
		    	public void onTextChanged(CharSequence s , int start , int before,int count){
			    			Double  val = 0.0 ;
			    			try{
			    				 val=Double.valueOf(editIval.getText().toString()) ;
			    			}
			    			catch(Exception e){}
			    			val = CofCoeff[INUNITIndex][OUTUNITIndex]*val ;
			    			DecimalFormat df = new DecimalFormat("0.##") ;
			    			// At most two decimals are kept, so a result like 0.001 shows as "0".
			    			editOval.setText(df.format(val));
		    	 }
		    	
		    	 public void beforeTextChanged(CharSequence s,int start ,int count ,int after){
		    		 
		    	 }
		    	 public void afterTextChanged(Editable s){
		    		 
		    	 }
		     }) ;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.calcultor, menu);
		return true;
	}

}
