/*
 * Plays the sound clips stored in the "main" asset folder and lets the user install one as the
 * phone's ringtone, notification or alarm sound. onCreate fills the list with the asset names. A
 * tap resets the player, then starts or stops the clip and switches to a random background. A long
 * press opens a dialog whose choice copies the clip to external storage, adds it to the media
 * store and makes it the default. resetPlayer and startPlayer share player and nomeArquivoPlayer;
 * finish and onDestroy release the player, and onStart and onStop pair the analytics calls.
 */
package br.com.velnelio.supermariokart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class SuperMarioKart extends Activity 
{
	LinearLayout bkg;
	ListView lista;
	private MediaPlayer player;
	/**
	 * Asset folder that is both listed into the view and opened for playback and copying, so the
	 * two must stay the same.
	 */
	String nomePasta = "main";
	/**
	 * Prepended to the media store title of each installed clip.
	 */
	String prefixo = "SMK_";
	String nomeArquivo = null;
	/**
	 * Name of the clip last started, which lets a second tap on it stop playback.
	 */
	String nomeArquivoPlayer = null;
	
	@Override
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		setContentView(R.layout.main);
		// Must run before the listeners are set, because it is what assigns the lista field.
		defineLista(nomePasta);
		defineBackground(R.drawable.background_main);
		
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
		    public void onItemClick(AdapterView<?> parent, View v, int posicao, long id) 
		    {
		    	// Releases any current player first. A clip that already ended also loses its
		    	// stored name, so tapping it again replays it instead of stopping.
		    	resetPlayer();
		    	startPlayer(parent, posicao);
		    }
		});
		
		lista.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
		{
		    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) 
		    {
		    	mostrarMensagem(parent, position);
		    	// Returning true consumes the long click, so the tap does not also play the sound.
		    	return true;
		    }
		});
	}

	protected void menuSelecionado(int posicao) 
	{
		int resid = R.drawable.background_main;
		
		// Positions without a case keep background_main.
		switch (posicao)
		{
			case 0:
				resid = R.drawable.background_1;
				break;
			case 1:
				resid = R.drawable.background_2;
				break;
			case 2:
				resid = R.drawable.background_3;
				break;
			case 3:
				resid = R.drawable.background_4;
				break;
			case 4:
				resid = R.drawable.background_5;
				break;
			case 5:
				resid = R.drawable.background_6;
				break;
			case 6:
				resid = R.drawable.background_7;
				break;
			case 7:
				resid = R.drawable.background_8;
				break;
		}
		defineBackground(resid);
	}
	
	protected void mostrarMensagem(final AdapterView<?> parent, final int position) 
	{
	    AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
	    String[] lista = {
	        "Ringtone",
	        "Notification",
	        "Alarm",
	        "Exit"
	    };
	    mensagem.setTitle("Set as:");
	    mensagem.setItems(lista, new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int item) 
	        {
	        	// Only one flag is true per choice. Index 3, "Exit", matches no case, so it just
	        	// closes the dialog.
	        	switch (item)
	        	{
	        		case 0:
	        			defineRingtone("ringtones", parent, position, true, false, false);
	        			break;
	        		case 1:
	        			defineRingtone("notifications", parent, position, false, true, false);
	        			break;
	        		case 2:
	        			defineRingtone("alarms", parent, position, false, false, true);
	        			break;
	        	}
	        }
	    });
	    mensagem.show();
	}
	
	public int gerarRandom()
	{
		int posicao;
		Random r = new Random();
		
		// Yields 0 to 6, so only background_1 to background_7 are reached through this path.
		posicao = r.nextInt(7);
		return posicao;
	}
	
	private void defineBackground(int resid) 
	{
		bkg = findViewById(R.id.listaLayout);
		bkg.setBackgroundResource(resid);
	}

	private ListView defineLista(String pasta)
	{
		ListView lista = findViewById(R.id.listaaudio);
		
		String[] listItem = null;
		
		try
		{
			// Fills the list with the bare file names in the folder. Those names are later
			// appended to the folder path to open each clip.
			listItem = this.getAssets().list(pasta);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		lista.setAdapter(new AdapterListView(this, listItem));
		
		this.lista = lista;
		return lista;
	}
	
	public void resetPlayer()
	{
		if (player != null)
		{
			// A clip that is still playing keeps its name, so startPlayer can recognise a repeat
			// tap on it.
			if (!player.isPlaying())
				nomeArquivoPlayer = null;
			player.stop();
			player.release();
			player = null;
		}
	}
	
	protected void startPlayer(AdapterView<?> parent, int position) 
	{
		// Toggle by reference: tap A starts A; tap A again while it plays leaves the name set, so
		// this branch is skipped and playback stops.
		if (nomeArquivoPlayer != parent.getItemAtPosition(position))
		{
			player = new MediaPlayer();
			nomeArquivoPlayer = (String) parent.getItemAtPosition(position);
			AssetManager am = getAssets();
			try 
			{
				// The background changes on every clip that is started, before the file is opened.
				int posicao = this.gerarRandom();
				this.menuSelecionado(posicao);
				// The same folder that defineLista lists.
				AssetFileDescriptor afd = am.openFd(this.nomePasta + "/" + nomeArquivoPlayer);
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				player.prepare();
				player.start();
			}
			catch (IllegalArgumentException e) { }
			catch (IllegalStateException e) { }
			catch (IOException e) { }
		}
		else
		{
			this.resetPlayer();
			// Cleared so the next tap on the same item starts it again.
			nomeArquivoPlayer = null;
		}
	}
	
	public void defineRingtone(String tipo, AdapterView<?> parent, int position, boolean ringtone, boolean notification, boolean alarm)
	{
		nomeArquivo = (String) parent.getItemAtPosition(position);
		
		File newSoundFile = new File (Environment.getExternalStorageDirectory() + "/media/audio/" + tipo, nomeArquivo);
		ContentResolver mCr = getContentResolver();
		AssetFileDescriptor soundFile = null;

		try
		{
			soundFile = this.getAssets().openFd(this.nomePasta + "/" + nomeArquivo);
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		try
		{
			byte[] readData = new byte[1024];
			FileInputStream fis = soundFile.createInputStream();
			try
			{
				// Creates the type folder on first use so the output stream can open.
				newSoundFile.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(newSoundFile);
				try
				{
					// Copies in 1024-byte chunks until read returns -1 at end of stream.
					int i = fis.read(readData);
					
					while (i != -1)
					{
						fos.write(readData, 0, i);
						i = fis.read(readData);
					}
				}
				finally
				{
					fos.close();
				}
			}
			finally
			{
				// Closing the stream also closes the asset's descriptor.
				fis.close();
			}
		}
		catch (IOException io)
		{
			// Without a whole copy there is nothing to add to the media store or set as default.
			io.printStackTrace();
			nomeArquivo = null;
			return;
		}
		ContentValues values = new ContentValues();
		
		values.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
		// Title uses the second dot-separated part of the name, e.g. "01.Coin.ogg" gives
		// "SMK_Coin".
		values.put(MediaStore.MediaColumns.TITLE, prefixo + nomeArquivo.split("\\.")[1]);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
		values.put(MediaStore.MediaColumns.SIZE, newSoundFile.length());
		values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, ringtone);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, notification);
		values.put(MediaStore.Audio.Media.IS_ALARM, alarm);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		
		// Picks the media store table for the path, internal or external, and the insert returns
		// the new row's URI for the default setting.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());
		Uri newUri = mCr.insert(uri, values);
		
		// Checked in order ringtone, notification, alarm; only the first true flag is applied.
		if (ringtone)
		{
			RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
			Toast.makeText(this, "Phone ringtone changed.", Toast.LENGTH_SHORT).show();
		}
		else if (notification)
		{
			RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
			Toast.makeText(this, "Notification ringtone changed.", Toast.LENGTH_SHORT).show();
		}
		else if (alarm)
		{
			RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, newUri);
			Toast.makeText(this, "Alarm ringtone changed.", Toast.LENGTH_SHORT).show();
		}
		nomeArquivo = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so analytics sees when this screen is visible.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	public void finish()
	{
		// Stops and releases the player before the activity closes, so sound does not keep playing
		// after exit.
		this.resetPlayer();
		super.finish();
	}

	@Override
	public void onDestroy()
	{
		// Also released when the activity goes without finish(), as on a rotation.
		this.resetPlayer();
		super.onDestroy();
	}
	
}
