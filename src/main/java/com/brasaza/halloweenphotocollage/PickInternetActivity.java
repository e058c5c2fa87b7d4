/*
 * Lets the user search the web for background images by keyword, shows the hits in a scrolling
 * grid, and lets them pick one. The picked image is downloaded to a temporary file, and then the
 * activity finishes with a result code. onCreate records file paths and screen sizes in Utils and
 * wires the search button and three suggestion buttons. Each of these clears the grid and starts a
 * Dobackground page fetch through getJSONfromURL. ImageAdapter asks for the next page when its
 * last cell is bound, and a confirmed tap starts DoDownload. The handlers and both tasks share
 * textContent, count and progressDialog.
 */
package com.brasaza.halloweenphotocollage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PickInternetActivity extends Activity {
	private EditText edttextforimage;
	private Button btnSearch;
	private GridView gridview;
	/**
	 * Built in onCreate; the click handlers reach this same adapter through gridview.getAdapter().
	 */
	public ImageAdapter imgAdapter;
	private NetworkHelper network;
	/**
	 * The library's process-wide loader; onCreate initialises it before the adapter first asks it
	 * to display anything.
	 */
	public  ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Keyword of the current search, set by each button before its task is built; onPostExecute
	 * compares against it to drop pages from older searches.
	 */
	public String textContent;
	public int count;
	/**
	 * The single loading dialog; each task's onPreExecute dismisses whatever this holds before
	 * replacing it, so only the latest dialog stays referenced.
	 */
	public Dialog progressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Class.forName with one argument also initialises the class, so AsyncTask is set up
			// here on the UI thread before any task exists; any failure is ignored.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_internet);
		File tmpfile;
		// When external storage is mounted, the temp photo and the saved folder go under its
		// Pictures directory; otherwise both fall back to the app's private files directory.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				tmpfile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures", "tempphoto.jpg");
			} catch (Exception e) {
				tmpfile = new File(Environment.getExternalStorageDirectory(), "tempphoto.jpg");
			}
		} else {
			tmpfile = new File(getFilesDir(), "tempphoto.jpg");
		}
		// DoDownload writes the chosen image to this path, overwriting whatever an earlier pick
		// left there.
		Utils.mOriginalPhotoPath = tmpfile.getAbsolutePath();
		File savedFolder;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				savedFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + Utils.FolderSaved);
			} catch (Exception e) {
				savedFolder = new File(Environment.getExternalStorageDirectory() + File.separator + Utils.FolderSaved);
			}
		} 
		else {
			savedFolder = new File(getFilesDir() + File.separator + Utils.FolderSaved);
		}
		// Only the path is recorded; nothing here creates the folder.
		Utils.targetPath = savedFolder.getAbsolutePath();
		final DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // Utils.height, together with Utils.width, fixes the aspect of every grid cell in getView;
	    // it is the screen height less what Utils.convertDpToPixel returns for 110.
	    Utils.height = dm.heightPixels - Utils.convertDpToPixel(110, this);
	    Utils.heightScreen = dm.heightPixels;
	    Utils.width =  dm.widthPixels;
	    
		network = NetworkHelper.getInstance();
	
			// Any exception while finding or loading the banner is swallowed, so the rest of
			// onCreate still runs.
			try {
				AdView adView = (AdView) this.findViewById(R.id.adView);
				adView.setVisibility(View.VISIBLE);

				AdRequest adRequest = new AdRequest.Builder()
						.build();
				adView.loadAd(adRequest);
			} catch (Exception e) {
			}
		    
		    // count is the start offset of the next results page and grows by 8 per loaded page; a
		    // new search (removeall) starts it again at 0.
		    count = 0;
			btnSearch  = (Button) findViewById(R.id.btnSearch);
			btnSearch.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
				// Checks run in order: connectivity first, then an empty keyword; only past both
				// is the keyboard hidden and a search begun.
				if (netWorkStatus() == false) {
					Toast.makeText(PickInternetActivity.this,
							"No internet connection", Toast.LENGTH_SHORT)
							.show();
				}

				else {
					textContent = edttextforimage.getText().toString();
					if (textContent.equals("")) {
						Toast.makeText(PickInternetActivity.this,
								"You haven't input keyword yet",
								Toast.LENGTH_SHORT).show();
					} else {
						
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edttextforimage.getWindowToken(), 0);
						
						((ImageAdapter) gridview.getAdapter())
								.removeall();

						// removeall runs first because the new task copies count and textContent
						// when it is constructed; clearing first makes it ask for offset 0 of the
						// new keyword.
						new Dobackground().execute();

					}
				}

			}
			});
			
			 Button suggest1 = (Button) findViewById(R.id.suggest1);
			  Button suggest2 = (Button) findViewById(R.id.suggest2);
			  Button suggest3 = (Button) findViewById(R.id.suggest3);
			  suggest1.setOnClickListener(new View.OnClickListener(){

			    public void onClick(View v) {
			     if (netWorkStatus() == false) {
			      Toast.makeText(PickInternetActivity.this,
			        "No internet connection", Toast.LENGTH_SHORT)
			        .show();
			     }
			     else{
			     // The query is the button label plus " background", so a label "Bats" searches
			     // for "Bats background"; otherwise this repeats the search button's flow, without
			     // the empty-keyword check.
			     edttextforimage.setText(suggest1.getText()+" background");
			     textContent = edttextforimage.getText().toString();
			     InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			        imm.hideSoftInputFromWindow(edttextforimage.getWindowToken(), 0);
			        
			        ((ImageAdapter) gridview.getAdapter())
							.removeall();

					new Dobackground().execute();
			     
			     }
			    }
			   });
			  
			  // Same flow as suggest1, using suggest2's label.
			  suggest2.setOnClickListener(new View.OnClickListener(){

			    public void onClick(View v) {
			     if (netWorkStatus() == false) {
			      Toast.makeText(PickInternetActivity.this,
			        "No internet connection", Toast.LENGTH_SHORT)
			        .show();
			     }
			     else{
			     edttextforimage.setText(suggest2.getText()+" background");
			     textContent = edttextforimage.getText().toString();
			     InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			        imm.hideSoftInputFromWindow(edttextforimage.getWindowToken(), 0);
			        
			        ((ImageAdapter) gridview.getAdapter())
							.removeall();

					new Dobackground().execute();
			     
			     }
			    }
			  });
			  
			  
			  // Same flow as suggest1, using suggest3's label.
			  suggest3.setOnClickListener(new View.OnClickListener(){

			    public void onClick(View v) {
			     if (netWorkStatus() == false) {
			      Toast.makeText(PickInternetActivity.this,
			        "No internet connection", Toast.LENGTH_SHORT)
			        .show();
			     }
			     else{
			     edttextforimage.setText(suggest3.getText()+" background");
			     textContent = edttextforimage.getText().toString();
			     InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			        imm.hideSoftInputFromWindow(edttextforimage.getWindowToken(), 0);
			        
			        ((ImageAdapter) gridview.getAdapter())
							.removeall();

					new Dobackground().execute();
			     
			     }
			    }
			  });
		    
		    // These are assigned after the listeners above are attached; the listeners read them
		    // only on a click, which comes after onCreate has returned.
		    edttextforimage = (EditText) findViewById(R.id.edttextforimage);
		    gridview = (GridView) findViewById(R.id.gridview);
		   
		    
		    // Both caches are emptied on each start. The options keep downloads off disk, sample
		    // large images down by powers of two and decode them as RGB_565, two bytes per pixel
		    // instead of four. resetViewBeforeLoading blanks a recycled cell before its new image
		    // arrives.
		    imageLoader.init(ImageLoaderConfiguration.createDefault(PickInternetActivity.this));
		    imageLoader.clearMemoryCache();
		    imageLoader.clearDiskCache();
		    options = new DisplayImageOptions.Builder()
		            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
		            .resetViewBeforeLoading(true)
		            .cacheOnDisk(false)
		           .build();
		    imgAdapter = new ImageAdapter(this);
		    gridview.setAdapter(imgAdapter);
		    
		    RelativeLayout rlmainroot = (RelativeLayout) findViewById(R.id.rlmainroot);
		    Typeface tf = Typeface.createFromAsset(getAssets(), "font/Sweetness.ttf");
			Utils.overrideFonts(this, rlmainroot, tf);
		    
		    
		}

			// Fetches data from url passed
		    public class Dobackground extends AsyncTask<String, Void, ArrayList<String>>
		    {
		    	// The keyword and offset this page is asked for, taken when the task is made; its
		    	// results count only while they are still those of the search and its next page.
		    	private final String keyword = textContent;
		    	private final int start = count;

				/**
				 * Replaces any showing loading dialog with a fresh one; exceptions are swallowed,
				 * so a failure only means no spinner.
				 */
				@Override
				protected void onPreExecute() {
					try {
						if(progressDialog != null && progressDialog.isShowing()){
							progressDialog.dismiss();
						}
					} catch (Exception e) {
					}
					try {
						progressDialog = new Dialog(PickInternetActivity.this);
						progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						progressDialog.setContentView(R.layout.dialog_loading);
						progressDialog.show();
					} catch (Exception e) {
					}

				}
		    	
				/**
				 * Builds the request from the search_url preference, or the built-in default, with
				 * rsz=8 (matching the step of 8 added to count), the captured start offset and the
				 * keyword. URLEncoder turns spaces into '+', which is then rewritten as %20, so
				 * "black cat" becomes "black%20cat". Returns the list of result URLs when
				 * responseStatus is 200.
				 */
				@Override
				protected ArrayList<String> doInBackground(String... arg0) {
					try
					{
						
						JSONObject jsonObj = getJSONfromURL(android.preference.PreferenceManager.getDefaultSharedPreferences(PickInternetActivity.this).getString("search_url", "https://ajax.googleapis.com/ajax/services/search/images")+"?v=1.0&rsz=8&start="+start+"&as_filetype=jpg&imgsz=xlarge&q="+URLEncoder.encode(keyword, "UTF-8").replace("+", "%20"));
						// getJSONfromURL never returns null, so this branch is not reached; a
						// failed request gives an empty object, getInt throws, the catch below
						// handles it and onPostExecute says so.
						if(jsonObj == null){
							Toast.makeText(PickInternetActivity.this, "Couldn't load photo, please try again", Toast.LENGTH_SHORT).show();
						}else if (jsonObj.getInt("responseStatus") == 200) {
		
							// Results are collected here and added to the grid on the UI thread in
							// onPostExecute.
							JSONArray result = jsonObj.getJSONObject(
									"responseData").getJSONArray("results");
							ArrayList<String> urls = new ArrayList<String>();
							if (result != null) {
								for (int i = 0; i < result.length(); i++) {
									JSONObject jimage = result.getJSONObject(i);
									urls.add(jimage.getString("url"));
								}
							}
							return urls;
		
						} 
					}
					catch(Exception e)
		    		{
		    			e.printStackTrace();
		    			
		    		}
					// Reached when responseStatus isn't 200 or any step threw; onPostExecute
					// treats null as a failed page.
					return null;
				}
		    /**
		     * Appends a page only if it still belongs to the current keyword and offset. If the
		     * user searches "cats" and then "dogs" before the first page returns, the "cats" task
		     * sees a different textContent and is ignored. count rises by 8 even when fewer URLs
		     * come back, so a short page ends paging. The grid is refreshed and the dialog
		     * dismissed in every case.
		     */
		    @Override
		    protected void onPostExecute(ArrayList<String> result) 
		    {
		    	try {
		    		if (start == count && keyword.equals(textContent)) {
		    			if (result == null) {
		    				Toast.makeText(PickInternetActivity.this, "Couldn't load photo, please try again", Toast.LENGTH_SHORT).show();
		    			} else {
		    				count = count + 8;
		    				for (String url : result)
		    					((ImageAdapter) gridview.getAdapter()).add(url);
		    			}
		    		}
		        	((ImageAdapter) gridview.getAdapter()).notifyDataSetChanged();
		        	if(progressDialog != null && progressDialog.isShowing()){
		        		progressDialog.dismiss();
					}
				} catch (Exception e) {
				}
		    }
		    }
		    
		    // passes a Json content from url
		    public JSONObject getJSONfromURL(String url){
		        // It returns null in no case. A non-200 status, a network error or a body that
		        // doesn't parse as a JSON object all yield the empty object built below.
		        String result = "";
		        JSONObject jObject = new JSONObject();
		        
		        // HTTP
		         StringBuilder builder = new StringBuilder();
		         // A new client is made for each call and its connection manager is shut down
		         // after the read, so no connection carries over between pages.
		         HttpClient client = new DefaultHttpClient();
		         HttpGet httpGet = new HttpGet(url);
		        
		            try {
		                HttpResponse response = client.execute(httpGet);
		                StatusLine statusLine = response.getStatusLine();
		                int statusCode = statusLine.getStatusCode();
		                // Only a 200 body is read; lines are joined without separators, which the
		                // JSON parser doesn't need.
		                if (statusCode == 200) {
		                    HttpEntity entity = response.getEntity();
		                    InputStream content = entity.getContent();
		                    BufferedReader reader = new BufferedReader(new InputStreamReader(content));
		                    String line;
		                    while((line = reader.readLine()) != null) {
		                        builder.append(line);
		                    }
		                    reader.close();
		                    
		                }

		        } catch (ClientProtocolException e) {
		            e.printStackTrace();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        client.getConnectionManager().shutdown();
		        // getting result of http request
		        result = builder.toString();
		        
		        //convert string to JSON 
		        try{
		              // An empty builder, left by any failure above, makes this throw, leaving the
		              // empty object from the start of the method.
		              jObject = new JSONObject(result);
		       }
		        catch(JSONException e){}
		        return jObject;
		    }
		    
		    
		    // Downloads image from url passed
		    	public class DoDownload extends AsyncTask<String, Void, Void>{
		    		
		    		 /**
		    		  * Same dialog swap as in Dobackground's onPreExecute.
		    		  */
		    		 @Override
		    			protected void onPreExecute() 
		    			{
		    		 try {
		    				if(progressDialog != null && progressDialog.isShowing()){
		    					progressDialog.dismiss();
		    				}
		    			} catch (Exception e) {
		    			}
		    			try {
		    				progressDialog = new Dialog(PickInternetActivity.this);
		    				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		    				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    				progressDialog.setContentView(R.layout.dialog_loading);
		    				progressDialog.show();
		    			} catch (Exception e) {
		    			}
		    			}
		    		
		    		 @Override
		    			protected Void doInBackground(String... arg0) {
		    		    		
		    		    		// Expects the chosen image URL as its only argument;
		    		    		// BaseImageDownloader opens it as a stream, and its bytes are
		    		    		// copied to Utils.mOriginalPhotoPath.
		    		    		File mOriginalFile = new File(Utils.mOriginalPhotoPath);
		    		    		InputStream inputStream = null;
		    		    		OutputStream outputStream = null;
		    		    		// Starts as RESULT_CANCELED, so an exception or a null stream
		    		    		// reports a cancelled pick.
		    		    		int resultCode = RESULT_CANCELED;
		    		    		try {
		    		    			ImageDownloader downloader = new BaseImageDownloader(PickInternetActivity.this);
		    		    			inputStream = downloader.getStream(arg0[0], null);
		    		    			if(inputStream != null){
		    		    				outputStream = new FileOutputStream(mOriginalFile);
		    		    				IoUtils.copyStream(inputStream, outputStream, null);
		    		    				resultCode = RESULT_OK;
		    	    				}
		    		    		} 
		    		    		catch (Exception e) {
		    		    			e.printStackTrace();
		    		    		}finally{
		    		    			// Both streams are closed here whatever happened, and any
		    		    			// error while closing is ignored.
		    		    			try {
		    		    				if(outputStream != null){
		    		    					outputStream.close();
		    		    				}
		    		    				if(inputStream != null){
		    		    					inputStream.close();
		    		    				}
									} catch (Exception e2) {
									}
									// RESULT_OK is set only when the image was written; a failed
									// download finishes with RESULT_CANCELED.
									Intent returnIntent = new Intent();
									setResult(resultCode,returnIntent);
									// finish() sits in finally, so the activity closes after every
									// download attempt; the caller can tell success apart only by
									// the result code.
									finish();
		    		    			
		    		    			
		    		    		}
		    		    		return null;
		    		    	}
		    		 /**
		    		  * Dismisses the loading dialog once the background work has returned.
		    		  */
		    		 @Override
			    		protected void onPostExecute(Void result) 
			    		{
			    			try {
			    				if(progressDialog != null && progressDialog.isShowing()){
			    					progressDialog.dismiss();
			    				}
							} catch (Exception e) {
							}
			    		}
		    	    }	
		    	
		    	
		    	/**
		    	 * Keeps the result URLs in load order; getCount drives the grid, while getItem and
		    	 * getItemId return placeholders.
		    	 */
		    	public class ImageAdapter extends BaseAdapter {
		    		public ArrayList<String> itemList = new ArrayList<String>();
		    		
		    		void add(String path) {
		    			itemList.add(path);
		    		}
		    		
		    		/**
		    		 * Also resets the activity's count, so the next Dobackground asks for offset 0
		    		 * and the paging test in getView starts again.
		    		 */
		    		void removeall(){
		    			itemList.clear();
		    			count = 0;
		    		}

		    		private Context mContext;	
		    		public ImageAdapter(Context c) {
		    			mContext = c;
		    		}
		    		
		    		public int getCount() {
		    			return itemList.size();
		    		}
		    		public Object getItem(int position) {
		    			return null;
		    		}
		    		public long getItemId(int position) {
		    			return 0;
		    		}
		    		public View getView(final int position, View convertView, ViewGroup parent) {
		    			ImageView imageView =null;
		    			DisplayMetrics dm = new DisplayMetrics();
		    		    getWindowManager().getDefaultDisplay().getMetrics(dm);
		    		    // Cells are a little under half the screen wide, with height scaled by
		    		    // Utils.height over Utils.width. For a 1080-pixel-wide screen with
		    		    // Utils.height 1590, sizew = 530 and sizeh = 1590 * 530 / 1080 = 780 after
		    		    // integer division.
		    		    int sizew = (dm.widthPixels / 2)-10;
		    		    int sizeh = (Utils.height * sizew) /Utils.width;
		    			  
		    			// Only new views get the size and scale type; a recycled view keeps the
		    			// ones it was created with.
		    			if (convertView == null) {  // if it's not recycled, initialize some attributes
		    				imageView = new ImageView(mContext);
		    				imageView.setLayoutParams(new AbsListView.LayoutParams(sizew,sizeh));
		    				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		    			}else {
		    				imageView = (ImageView) convertView;
		    			}
		    			
		    			// The stub background shows until the image loads and is cleared in
		    			// onLoadingComplete; a recycled cell drops the listener of its earlier
		    			// binding until then.
		    			imageView.setBackgroundResource(R.drawable.ic_stub);
		    			imageView.setOnClickListener(null);
                        final ImageView finalImageView = imageView;
	    				imageLoader.displayImage(itemList.get(position), imageView, options, new SimpleImageLoadingListener() {
	    	                @Override
	    	                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	    	                	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
           	                 	finalImageView.setBackgroundDrawable(null);
           	             		else
           	                 	finalImageView.setBackground(null);

                                // The click handler is attached only once the image has loaded, so
                                // tapping a cell that still shows the stub does nothing.
                                finalImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(PickInternetActivity.this);
                                        builder.setMessage(
                                                "Do you want to select this background ?")
                                                .setCancelable(false)
                                                .setPositiveButton("Yes",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog,
                                                                                int id) {
                                                                // position is the one this cell was bound to; binding
                                                                // it again removes this listener.
                                                                new DoDownload().execute(itemList.get(position));
                                                            }
                                                        })
                                                .setNegativeButton("No",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog,
                                                                                int id) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                });
	    	                }
	    	            });	
		    			imageView.setTag(position);
		    			// reaching the last item loads the next page of results while every page so far came back full
		    			if(position == itemList.size()-1 && itemList.size() == count){
		    				// Binding the last cell again before its page returns starts another
		    				// task with the same offset. Whichever finishes first adds 8 to count,
		    				// so the other's start no longer matches and its page is dropped. With
		    				// pages of 8, 8 and 5 URLs, size is 21 and count 24, so no further
		    				// request is made.
		    				new Dobackground().execute();
		    			}
		    			return imageView;
		    		}
		    		
		    	}
		    	
		    	
		    	/**
		    	 * Delegates to the NetworkHelper instance fetched in onCreate; every search button
		    	 * checks it before starting a task.
		    	 */
		    	public boolean netWorkStatus() {
		    		return network.checkNetworkStatus(PickInternetActivity.this);
		    	}
}
