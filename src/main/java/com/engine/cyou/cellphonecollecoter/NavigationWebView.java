/*
 * Shows a web page in a fixed-size, centered WebView laid over the host activity. Once a page
 * finishes loading, it pushes the player and device values held in the public fields into that
 * page by calling a JavaScript function, and the current `state` chooses which function. The page
 * calls back through a "jsObj" bridge to report bind, unbind, feedback or close results to `CB`,
 * to ask for a gallery image, or to record audio; results come back as Base64 text. `mActivity`
 * must be set before `getParameters` or `getView` runs, and `getView` only builds the view and
 * does not load `URL` itself.
 */
package com.engine.cyou.cellphonecollecoter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class NavigationWebView 
{
	/**
	 * Used for device queries, posting work to the UI thread, starting browser intents and adding
	 * the content view.
	 */
	public Activity 			mActivity = null;
	/**
	 * Stays null until `getView` creates it.
	 */
	public WebView         	mWebView  = null;

	/**
	 * Optional listener; every place that reports a result checks it for null first.
	 */
	public CollectorCallback	CB		 	= null;

	/**
	 * These fields are sent to the page's `setParameters` when `state` is "1"; `version` and
	 * `operators` are overwritten by `getParameters`, and the caller fills the rest.
	 */
	public String version 	             	= "";
	public String operators              	= "";
	public String appkey                 	= "";
	public String location               	= "";
	public String userid                 	= "";
	public String roleid                 	= "";
	public String serverid               	= "";
	public String rolelevel              	= "";
	
	/**
	 * Filled by `getParameters` from the device.
	 */
	public String deviceid                 = "";
	public String device                 	= "";
	public String system                 	= "";
	public String resolutin               	= "";
	public int memorytotal                 = 0;
	public String netwrok                  = "";
	public String ip               	    = "";
	
	/**
	 * Sent only when `state` is "2".
	 */
	public String hashid              	    = "";
	
	/**
	 * Sent only when `state` is "3", together with `appkey`, `serverid` and `userid`.
	 */
	public String account                 	= "";
	public String secret               	= "";
	
	/**
	 * Only its host is read here, to decide which links stay inside the WebView.
	 */
	public String URL                      = "";
	
	/**
	 * "1", "2" and "3" each pick a JavaScript setter to run after loading; any other value, such
	 * as the default "0", sends nothing.
	 */
	public String state                    = "0";
	
	
	/**
	 * Run it before the page finishes loading, or `setParameters` will receive the empty defaults.
	 */
	public void getParameters()
	{
		 version    = MbiSystemUtils.getAppVersionName(mActivity);
		 operators  = MbiSystemUtils.getOperator(mActivity);
	     deviceid   = MbiSystemUtils.getDeviceIdFromPhone(mActivity);
	     device     = MbiSystemUtils.getProduct()+" "+MbiSystemUtils.getModel();
	     system     = MbiSystemUtils.getSystemVersion();
	     // Width comes first, so a 1080 by 1920 screen gives "1080*1920".
	     resolutin  = MbiSystemUtils.getScreenWidthSize(mActivity)+"*"+MbiSystemUtils.getScreenHeightSize(mActivity);
	     // The cast drops any fractional megabytes.
	     memorytotal= (int) MbiSystemUtils.getMemoryTotalMB();
	     netwrok    = NetWorkUtils.getNetType(mActivity);
	     ip         = NetWorkUtils.getLocalIpAddress(mActivity);
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal.
	private static String escapeJs(String value)
	{
		// `String.valueOf` turns null into the text "null` instead of throwing. Backslashes are
		// replaced first so the escapes added afterwards are not doubled; for example, `it's`
		// becomes `it\'s`.
		String text = String.valueOf(value);
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void getView()
	{
		 try {
			 

			 	mWebView              = new WebView(mActivity);
				mWebView.requestFocus();
				mWebView.setBackgroundColor(Color.TRANSPARENT);  
				
				// Back goes through the WebView history while it can. Otherwise the listener
				// returns false, so the activity handles Back itself. Checking `ACTION_DOWN` stops
				// the key-up event from causing a second `goBack`.
				mWebView.setOnKeyListener(new View.OnKeyListener( ) {
					public boolean onKey(View v, int keyCode, KeyEvent event)
					{		
						boolean done = false;
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mWebView.canGoBack() ) {						
							mWebView.goBack();
							done = true;
						}
						return done;
					}
				});
				
				mWebView.setWebViewClient(new WebViewClient() 
				{	
					
				    @Override
				    public boolean shouldOverrideUrlLoading(WebView view, String url) {
				        // Only the collector's own site stays in the view with jsObj; other sites open in the browser.
				        Uri uri = Uri.parse(url);
				        // Hosts are compared case-insensitively, and a URL with no host goes to
				        // the browser branch. Because the method returns true, the WebView never
				        // loads on its own, so a same-host link is loaded again through `loadUrl`.
				        if (uri.getHost() != null && uri.getHost().equalsIgnoreCase(Uri.parse(URL).getHost())) {
				            view.loadUrl(url);
				        } else {
				            try {
				                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				            } catch (ActivityNotFoundException e) {
				                // When no app can open the link, the click is simply ignored.
				                e.printStackTrace();
				            }
				        }
				        return true;
				    }
				    
				    @Override
				    public void onReceivedError(WebView view, int errorCode, String description,	String failingUrl) {
				    	
				    	// Every load error is reported as `CR_TIMEOUT`, and the view is then
				    	// hidden.
				    	if(NavigationWebView.this.CB != null) {
							CB.CollectorResult(CollectorCallback.COLLECTORRESULET.CR_TIMEOUT);
						}
				    	
				    	 mActivity.runOnUiThread(new Runnable(){
								@Override
								public void run() {
									mWebView.setVisibility(View.GONE);
									mWebView.loadUrl("");
								}             
							  });
				    }
				   
				});
				
				
				mWebView.setWebChromeClient(new WebChromeClient() {
					   public void onProgressChanged(WebView view, int progress) {
						  
					      // Only a fully loaded page receives values. Each setter runs through
					      // `runOnUiThread`.
					      if (progress == 100) {
					    	 if(state.equalsIgnoreCase("1"))
							 {
					    		 mActivity.runOnUiThread(new Runnable(){
										@Override
										public void run() {
											// There are fifteen arguments, and their order must
											// match the page's `setParameters`. `memorytotal` is
											// an int, so it needs no escaping.
											mWebView.loadUrl("javascript: setParameters('"+escapeJs(version)+"','"+escapeJs(operators)+"','"+escapeJs(appkey)+"','"+escapeJs(location)+"','"+escapeJs(userid)+"','"+escapeJs(roleid)+"','"+escapeJs(serverid)+"','"+escapeJs(rolelevel)+"','"+escapeJs(deviceid)+"','"+escapeJs(device)+"','"+escapeJs(system)+"','"+escapeJs(resolutin)+"','"+memorytotal+"','"+escapeJs(netwrok)+"','"+escapeJs(ip)+"')");
										}             
								  });
							 }
						     if(state.equalsIgnoreCase("2"))
							 {
						    	mActivity.runOnUiThread(new Runnable(){
									@Override
									public void run() {
										mWebView.loadUrl("javascript: setParametersHid('"+escapeJs(hashid)+"')");
									}             
							  });
							 }
						     if(state.equalsIgnoreCase("3"))
							 {
						    	 mActivity.runOnUiThread(new Runnable(){
										@Override
										public void run() {
											// Sends account credentials to the feedback page.
											mWebView.loadUrl("javascript: setParametersFeedback('"+escapeJs(appkey)+"','"+escapeJs(serverid)+"','"+escapeJs(userid)+"','"+escapeJs(account)+"','"+escapeJs(secret)+"')");
										}             
								  });
							 }
					      }

					   }
					});
				
				WebSettings webSettings = mWebView.getSettings();
				
				webSettings.setJavaScriptEnabled(true);
				webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
				webSettings.setSupportMultipleWindows(true);
				webSettings.setDefaultTextEncodingName("utf-8");
				

				// Together with overview mode, this scales the page to the view's width.
				webSettings.setUseWideViewPort(true);
				webSettings.setLoadWithOverviewMode(true);
				webSettings.setSupportZoom(false);
				
				
				// The page calls methods as `jsObj.name(...)`, and only methods marked
				// `@JavascriptInterface` are visible to it.
				mWebView.addJavascriptInterface(getHtmlObject(), "jsObj");
				
				// A fixed 1000 by 618 pixel size, centered; the same params are reused for the
				// wrapper layout.
				FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(1000, 618);
				param.gravity = Gravity.CENTER;
				mWebView.setLayoutParams(param);
				
			   // `addContentView` places the wrapper over the activity's existing content instead
			   // of replacing it.
			   LinearLayout layout = new LinearLayout(mActivity.getApplicationContext());
			   mActivity.addContentView(layout, param);
			   
			   layout.addView(mWebView);
			   
		} catch (Exception e) {
			// Setup errors are printed and swallowed, so `mWebView` may be left partly configured.
			e.printStackTrace();
		} 
	}
	
	
	/**
	 * Bridge methods are called on WebView's background JavaBridge thread, so every view change is
	 * posted with `runOnUiThread`.
	 */
	private Object getHtmlObject(){
        return new Object(){
        	
            @JavascriptInterface
            public void sendtojs() { 
            	
            }
            @JavascriptInterface
            public void sendHidtojs() { 
            	
            }
            // Reports `CR_BIND_SUCESS`, hides the WebView and returns "done" to the page; `unbind`
            // and `feedback` below follow the same pattern with their own result codes.
            @JavascriptInterface
            public String bind(String hID) { 
            	
            	if(CB != null) {
					CB.CollectorResult(CollectorCallback.COLLECTORRESULET.CR_BIND_SUCESS);
				}
				mActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						mWebView.setVisibility(View.GONE);
						mWebView.loadUrl("");
					}             
				  });

				return "done";
            }
            @JavascriptInterface
            public String unbind(String hID) { 
            	
            	if(CB != null) {
					CB.CollectorResult(CollectorCallback.COLLECTORRESULET.CR_UNBIND_SUCESS);
				}
            	
            	mActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						mWebView.setVisibility(View.GONE);
						mWebView.loadUrl("");
					}             
				  });
            	
				return "done";
            }
            @JavascriptInterface
            public String feedback() { 
            	
            	if(CB != null) {
					CB.CollectorResult(CollectorCallback.COLLECTORRESULET.CR_FEEDBACK_SUCESS);
				}
            	
            	mActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						mWebView.setVisibility(View.GONE);
						mWebView.loadUrl("");
					}             
				  });
            	
				return "done";
            }
            // Unlike the other result methods, it returns nothing to the page.
            @JavascriptInterface
            public void close() { 
            	
            	if(CB != null) {
					CB.CollectorResult(CollectorCallback.COLLECTORRESULET.CR_CLOSE);
				}
            	
            	mActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						mWebView.setVisibility(View.GONE);
						mWebView.loadUrl("");
					}             
				  });
            }
            @JavascriptInterface
            public void OpenFileDialog() { 
            	
            	// The callback is registered before the gallery is opened. The picked bytes are
            	// Base64-encoded and passed to the page's `setImage` with the tag 'IF_JPG'.
            	AN_Bridge.SetImageCallback(new DataCallback() {
					
					@Override
					public void Process(byte[] data) {
						
						final String dataStr = Base64.encode(data);
						
						mActivity.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								mWebView.loadUrl("javascript: setImage('IF_JPG','"+dataStr+"')");
							}             
						  });
					}
				});
            	AN_Bridge.GetImageFromGallery(mActivity);
            }
            
            @JavascriptInterface
            public void startRecord() { 
            	
            	// Registers the audio callback, then starts recording. The recording reaches the
            	// page's `setVoice` tagged 'VF_MP3'.
            	AN_Bridge.SetAudioCallback(new DataCallback() {
					
					@Override
					public void Process(byte[] data) {
						
						final String dataStr = Base64.encode(data);
						
						mActivity.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								mWebView.loadUrl("javascript: setVoice('VF_MP3','"+dataStr+"')");
							}             
						  });
					}
				});
            	AN_Bridge.StartRecordAudio(mActivity);
            }
            
            @JavascriptInterface
            public void stopRecord() { 
            	
            	// Only stops the recorder; the data arrives through the callback set in
            	// `startRecord`.
            	AN_Bridge.StopRecordAudio();
            }
            
        };
    }
	
	
}
