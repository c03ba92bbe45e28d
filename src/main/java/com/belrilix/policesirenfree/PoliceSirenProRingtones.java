/*
 * Plays and exports bundled siren sounds, with ads and help dialogs around them. onCreate prepares
 * 24 MediaPlayer instances from the raw resources siren1 to siren24, records the external storage
 * root and starts loading an interstitial ad. saveas copies a raw sound into an .ogg file under
 * that root and registers it with MediaStore as a ringtone, notification and alarm sound. After a
 * save, a ready ad is shown and then replaced by a new one that starts loading. The options menu
 * and helpMenu open help text in dialogs, and onDestroy releases the players.
 */
package com.belrilix.policesirenfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListAdapter;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implements AdListener so that this activity receives the callbacks for each interstitial that
 * onCreate and saveas register with setAdListener(this).
 */
public class PoliceSirenProRingtones extends Activity implements AdListener {
	
	private static final String AD_PUB_ID = "ca-app-pub-0000000000000000/0000000000";
	
	/**
	 * Used as both the item id and the sort order of the Help menu entry; onOptionsItemSelected
	 * matches selected ids against this value.
	 */
	private int helpMe = 1;
	
	/**
	 * Group id for the single entry added in onCreateOptionsMenu.
	 */
	private int group1Id = 1;
	/**
	 * One player per raw clip, created in onCreate and released in onDestroy; this activity never
	 * starts any of them.
	 */
	private MediaPlayer mPlayer1;
	private MediaPlayer mPlayer2;
	private MediaPlayer mPlayer3;
	private MediaPlayer mPlayer4;
	private MediaPlayer mPlayer5;
	private MediaPlayer mPlayer6;
	private MediaPlayer mPlayer7;
	private MediaPlayer mPlayer8;
	private MediaPlayer mPlayer9;
	private MediaPlayer mPlayer10;
	private MediaPlayer mPlayer11;
	private MediaPlayer mPlayer12;
	private MediaPlayer mPlayer13;
	private MediaPlayer mPlayer14;
	private MediaPlayer mPlayer15;
	private MediaPlayer mPlayer16;
	private MediaPlayer mPlayer17;
	private MediaPlayer mPlayer18;
	private MediaPlayer mPlayer19;
	private MediaPlayer mPlayer20;
	private MediaPlayer mPlayer21;
	private MediaPlayer mPlayer22;
	private MediaPlayer mPlayer23;
	private MediaPlayer mPlayer24;
	/**
	 * Replaced by a fresh instance each time saveas shows it, so this field always refers to the
	 * ad currently loading or loaded.
	 */
	private InterstitialAd interstitial;
    /**
     * Set to true in onCreate and never changed here; saveas checks it before trying to show an
     * ad.
     */
    private boolean adsEnabled;
    /**
     * External storage root captured in onCreate; saveas builds its output folder from it, so
     * onCreate must run first.
     */
    public String baseDir;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		// MediaPlayer.create returns a player that is already prepared, so these are ready to
		// start without calling prepare().
		mPlayer1 = MediaPlayer.create(this, R.raw.siren1);
		mPlayer2 = MediaPlayer.create(this, R.raw.siren2);
		mPlayer3 = MediaPlayer.create(this, R.raw.siren3);
		mPlayer4 = MediaPlayer.create(this, R.raw.siren4);
		mPlayer5 = MediaPlayer.create(this, R.raw.siren5);
		mPlayer6 = MediaPlayer.create(this, R.raw.siren6);
		mPlayer7 = MediaPlayer.create(this, R.raw.siren7);
		mPlayer8 = MediaPlayer.create(this, R.raw.siren8);
		mPlayer9 = MediaPlayer.create(this, R.raw.siren9);
		mPlayer10 = MediaPlayer.create(this, R.raw.siren10);
		mPlayer11 = MediaPlayer.create(this, R.raw.siren11);
		mPlayer12 = MediaPlayer.create(this, R.raw.siren12);
		mPlayer13 = MediaPlayer.create(this, R.raw.siren13);
		mPlayer14 = MediaPlayer.create(this, R.raw.siren14);
		mPlayer15 = MediaPlayer.create(this, R.raw.siren15);
		mPlayer16 = MediaPlayer.create(this, R.raw.siren16);
		mPlayer17 = MediaPlayer.create(this, R.raw.siren17);
		mPlayer18 = MediaPlayer.create(this, R.raw.siren18);
		mPlayer19 = MediaPlayer.create(this, R.raw.siren19);
		mPlayer20 = MediaPlayer.create(this, R.raw.siren20);
		mPlayer21 = MediaPlayer.create(this, R.raw.siren21);
		mPlayer22 = MediaPlayer.create(this, R.raw.siren22);
		mPlayer23 = MediaPlayer.create(this, R.raw.siren23);
		mPlayer24 = MediaPlayer.create(this, R.raw.siren24);
		adsEnabled = true;
		// The request is sent before the listener is attached; onReceiveAd and onFailedToReceiveAd
		// then report the result to this activity.
		interstitial = new InterstitialAd(this, AD_PUB_ID);
		interstitial.loadAd(new AdRequest());
		interstitial.setAdListener(this);
	}
	
	/**
	 * Returns false when reading the resource or writing the file throws, and true otherwise. For
	 * example, saveas(R.raw.siren3, "Siren 3") writes baseDir +
	 * "/Android/data/com.belrilix.policesirenfree/audio/Siren 3.ogg".
	 */
	public boolean saveas(int ressound, String fname){
		InputStream sound = getBaseContext().getResources().openRawResource(ressound);
		byte[] buffer = null;
		
		try {
			// Sizes the buffer from available() and fills it with a single read, so the whole clip
			// is held in memory before anything is written.
			buffer = new byte[sound.available()];
			sound.read(buffer);
			sound.close();
		} catch (IOException e) {
			// Read failure returns before any folder or file is created.
			return(false);
		}
		String path = baseDir+"/Android/data/com.belrilix.policesirenfree/audio/";
		
		String filename = fname+".ogg";//set title of audio file 
		File folder = new File(path);
		// mkdirs also creates missing parent folders; the second check repeats the attempt if the
		// folder still does not exist.
		if (!(folder.exists()) || !(folder.isDirectory()))
            folder.mkdirs();
		if (!folder.exists()){
			folder.mkdirs();
		}
		
		// Try-with-resources closes the stream on both success and failure; a file of the same
		// name is overwritten.
		try(FileOutputStream save = new FileOutputStream(path+filename)){
			save.write(buffer);
			save.flush();
		}catch(FileNotFoundException fnfe){return(false);
		}catch(IOException ioe){return(false);}
		
		// Asks the media scanner to index the new file so other apps can see it.
		sendBroadcast(new Intent(
			    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
			    Uri.parse("file://"+path+filename)));

		// The title is fname without the .ogg extension. The ringtone, notification and alarm
		// flags, together with IS_MUSIC false, put the sound in those system pickers and keep it
		// out of music lists.
		File file = new File(path, filename); //Get file 
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, fname);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
		values.put(MediaStore.Audio.Media.ARTIST, "Police Siren Pro");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		//Insert it into the database
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
		this.getContentResolver().insert(uri, values);
		// An ad is shown only once it has loaded. After showing it, a new interstitial starts
		// loading so that a later save can show another one; while it is not ready, the save
		// finishes with no ad.
		if(adsEnabled){
			 if(interstitial.isReady()){
		            interstitial.show();
	            	interstitial = new InterstitialAd(this, AD_PUB_ID);
		            
		            interstitial.loadAd(new AdRequest());
		            interstitial.setAdListener(this);
		            }					
		}
		return true;
	}
	
	public void helpMenu(){
        //for array with icons and Text in the AlertDialog
        //Creating resource  
        String [] titles = new String[] {
                "Lights",
                "Siren",
                "Ringtones",
                "More great apps"
                };
        
        //Icon resource array 
        Integer[] imageId = { 
       		R.drawable.help, 
       		R.drawable.help, 
       		R.drawable.help, 
       		R.drawable.help 
       	}; 
                
        // titles and imageId must keep the same length and order, because the click handler below
        // maps row positions 0 to 3 to the help methods.
        ListAdapter adapter = new ArrayAdapterWithIcon(
        	PoliceSirenProRingtones.this, titles, imageId); 
                
        //Code to create the dialog box
        AlertDialog.Builder optionMenu = new AlertDialog.Builder(PoliceSirenProRingtones.this);
        optionMenu.setTitle("Select A Tutorial");
    	// Row positions from the adapter select the help method; a position outside 0 to 3 matches
    	// no branch and nothing happens.
    	optionMenu.setAdapter(adapter, new DialogInterface.OnClickListener() {
    	@Override
    		public void onClick(DialogInterface dialog, int item) {
    			if (item == 0) {helpTextLights();}
    			if (item == 1) {helpTextSiren();}
    			if (item == 2) {helpTextRingtones();}
    			if (item == 3) {helpTextMoreApps();}
    		}
    	});
    	optionMenu.show();
    }
    
    /**
     * the next three functions set the mess string resource to whatever help text
     * you need to display for your specific topic.  <string> is a resource found in res/values/strings.xml
     */
    public void helpTextLights(){
    	// Loads the help string and shows it with a single button. The button listener is empty
    	// because AlertDialog dismisses itself when the button is pressed.
    	String mess = getResources().getString(R.string.lights_help);
    	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
    	    @Override
    	    public void onClick(DialogInterface dialog, int which) {
    	        //nothing left to do except dismiss the dialog.
    	    }//end onClick
    	};//end DialogInterface
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(mess).setPositiveButton("Got It!", dialogClickListener)
    	.show();		
    }
    public void helpTextSiren(){
    	// Same dialog pattern as helpTextLights, using the siren help string.
    	String mess = getResources().getString(R.string.siren_help);
    	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
    	    @Override
    	    public void onClick(DialogInterface dialog, int which) {
    	        //nothing left to do except dismiss the dialog.
    	    }//end onClick
    	};//end DialogInterface
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(mess).setPositiveButton("Got It!", dialogClickListener)
    	.show();		
    }
    public void helpTextRingtones(){
    	// Same dialog pattern, using the ringtones help string; the Help menu entry also calls
    	// this.
    	String mess = getResources().getString(R.string.ringtones_help);
    	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
    	    @Override
    	    public void onClick(DialogInterface dialog, int which) {
    	        //nothing left to do except dismiss the dialog.
    	    }//end onClick
    	};//end DialogInterface
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(mess).setPositiveButton("Got It!", dialogClickListener)
    	.show();		
    }
    public void helpTextMoreApps(){
    }
  
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // menu.add takes (groupId, itemId, order, title), so helpMe fills both the id and the
        // order.
        menu.add(group1Id, helpMe, helpMe, "Help");
        return (super.onCreateOptionsMenu(menu));
		
    }
	//determines what happens when a menu option is chosen
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Help in the options menu opens the ringtones text directly, not the helpMenu list.
        if (item.getItemId() == helpMe){ helpTextRingtones();}
       return false;
    }
    
    @Override
    public void onReceiveAd(Ad ad) {
        Log.d("OK", "Received ad");
           // Reference comparison checks that the callback belongs to the interstitial currently
           // held in the field.
           if(ad == interstitial) {
               System.out.println("Ad Received!");
           }
    }
    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
       // Only logs; no new request is made, so saveas will find isReady() false and skip the ad.
       System.out.println("No Ads!");
    }

    @Override
    public void onDismissScreen(Ad ad) { }
    @Override
    public void onLeaveApplication(Ad ad) { }
    @Override
    public void onPresentScreen(Ad ad) { }

	

	@Override
	public void onDestroy(){
		super.onDestroy();
		// All 24 players are released and cleared only when at least one of them is playing at
		// destroy time.
		if(mPlayer1.isPlaying() || mPlayer2.isPlaying() || mPlayer3.isPlaying() || mPlayer4.isPlaying() || mPlayer5.isPlaying() || mPlayer6.isPlaying() 
			|| mPlayer7.isPlaying() || mPlayer8.isPlaying() || mPlayer9.isPlaying() || mPlayer10.isPlaying() || mPlayer11.isPlaying() || mPlayer12.isPlaying()
			|| mPlayer13.isPlaying() || mPlayer14.isPlaying() || mPlayer15.isPlaying() || mPlayer16.isPlaying() || mPlayer17.isPlaying() || mPlayer18.isPlaying()
			|| mPlayer19.isPlaying() || mPlayer20.isPlaying() || mPlayer21.isPlaying() || mPlayer22.isPlaying() || mPlayer23.isPlaying() || mPlayer24.isPlaying()){
			
			mPlayer1.release();mPlayer1 =null;
			mPlayer2.release();mPlayer2 =null;
			mPlayer3.release();mPlayer3 =null;
			mPlayer4.release();mPlayer4 =null;
			mPlayer5.release();mPlayer5 =null;
			mPlayer6.release();mPlayer6 =null;
			mPlayer7.release();mPlayer7 =null;
			mPlayer8.release();mPlayer8 =null;
			mPlayer9.release();mPlayer9 =null;
			mPlayer10.release();mPlayer10 =null;
			mPlayer11.release();mPlayer11 =null;
			mPlayer12.release();mPlayer12 =null;
			mPlayer13.release();mPlayer13 =null;
			mPlayer14.release();mPlayer14 =null;
			mPlayer15.release();mPlayer15 =null;
			mPlayer16.release();mPlayer16 =null;
			mPlayer17.release();mPlayer17 =null;
			mPlayer18.release();mPlayer18 =null;
			mPlayer19.release();mPlayer19 =null;
			mPlayer20.release();mPlayer20 =null;
			mPlayer21.release();mPlayer21 =null;
			mPlayer22.release();mPlayer22 =null;
			mPlayer23.release();mPlayer23 =null;
			mPlayer24.release();mPlayer24 =null;			
		}
		// finish() runs after the superclass teardown, whether or not the players were released.
		finish();
	}
}
