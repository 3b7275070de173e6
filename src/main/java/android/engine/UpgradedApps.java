/*
 * Shows a full-screen expandable list of apps whose data all comes from EngineIO, with one group
 * row and one detail child per app. Each group row shows an icon, name, shortened short
 * description, price and star rating. The expanded child shows the name, both descriptions, the
 * icon and two screenshots in WebViews, plus a buy button. Icons start as a bundled default
 * bitmap; a background thread downloads each one through NetHandler and signals the handler, which
 * installs a fresh adapter so rows redraw with the icons fetched so far. EngineIO is closed in
 * onDestroy.
 */
package android.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovex.R;

import java.util.Vector;

public class UpgradedApps extends Activity{
	ExpandableListView upgradedAppsList;
	Button cancel;
	EngineIO engineIO;
	Vector <String> appName=new Vector<String>();
	Vector <String> appIcon=new Vector<String>();
	Vector <String> SmallDesc=new Vector<String>();
	Vector <String> longDesc=new Vector<String>();
	Vector <String> screenShot1=new Vector<String>();
	Vector <String> screenShot2=new Vector<String>();
	LayoutInflater layoutInflater;
	Resources resources;
	Bitmap defaultIcon;
	/**
	 * One slot per upgraded app, indexed by group position; the loader thread replaces slots as
	 * downloads succeed while getGroupView reads them, and being static it is replaced by each new
	 * instance's onCreate.
	 */
	static Bitmap icon[];
	NetHandler netHandler;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_upgraded_apps);
		layoutInflater  =getLayoutInflater();
		engineIO=new EngineIO(this);
		netHandler=new NetHandler(this);
		resources=getResources();
		defaultIcon = BitmapFactory.decodeResource(resources, R.drawable.android_icon);
		// Every slot is filled with the default bitmap first, so a row never draws a missing icon,
		// and a slot whose download returns null keeps the default.
		icon=new Bitmap[engineIO.getUpgradedAppCount()];
		for(int i=0;i<icon.length;i++){
			icon[i]=defaultIcon;
		}
		
		// The handler is bound to the main thread, so its redraw messages are handled only after
		// onCreate returns, by which time upgradedAppsList has been set just below.
		initIcons();
		upgradedAppsList=(ExpandableListView) findViewById(R.id.ExpandableListView_upgraded_apps);
		upgradedAppsList.setAdapter(new MyExpandableListAdapter(this));
		cancel=(Button) findViewById(R.id.Button_cancel_upgraded_app);
		
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// "Entry" labels the button Back and "Exit" labels it Exit, any other value keeps the
		// layout's label, and every label closes only this activity.
		String appState=bundle.getString("AppState");
		if(appState.equals("Entry"))
			cancel.setText("Back");
		else if(appState.equals("Exit"))
			cancel.setText("Exit");
			
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UpgradedApps.this.finish();
			}
		});
	}
	/**
	 * Group count is the size of engineIO.getAppName(); the groups array is only sized here, so
	 * getGroup returns entries that stay null, and every group has exactly one child.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
		

	    Context context;
		private String[] groups;
		public MyExpandableListAdapter(Context context){
			this.context=context;
			groups=new String[engineIO.getAppName().size()];
			

		}

			@Override
			public long getChildId(int groupPosition, int childPosition) {
				// With a single child per group this is always 0.
				return childPosition;
			}

		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		public TextView getGenericView() {
			// Layout parameters for the ExpandableListView
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 64);

			TextView textView = new TextView(UpgradedApps.this);
			textView.setTextSize(20);
			textView.setLayoutParams(lp);
			// Center the text vertically
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			// Set the text starting position
			textView.setPadding(36, 0, 0, 0);
			return textView;
		}

		/**
		 * A new view is inflated on each call, ignoring convertView, and every field is read at
		 * groupPosition from parallel EngineIO lists, which must share one order and length.
		 */
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			View v=layoutInflater.inflate(R.layout.engine_upgraded_file2,null);
			Button buyButton=(Button) v.findViewById(R.id.Button_buy_upgraded_app);
			WebView iconWebView=(WebView) v.findViewById(R.id.webview_icon);
			WebView screenShot1WebView=(WebView) v.findViewById(R.id.webview_ss1);
			WebView screenShot2WebView=(WebView) v.findViewById(R.id.webview_ss2);
			TextView appNameTextView=(TextView)v.findViewById(R.id.TextView_upgraded_app_name);
			TextView smallDescTextView=(TextView) v.findViewById(R.id.TextView_upgraded_app_sdesc);
			TextView longDescTextView=(TextView)v.findViewById(R.id.TextView_upgraded_app_ldesc);
			buyButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The app's buy link is parsed into a URI and sent as ACTION_VIEW, so the
					// system picks the app that opens it.
					Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(engineIO.getUpgradedAppBuyLinks().get(groupPosition)));
					startActivity(intent);
				}
			});
			
			// The icon URL is placed in an img tag of a small HTML page, so the WebView fetches
			// and scales the image itself, to 50 by 50 here and to 150 by 200 for the screenshots.
			String summary = "<html><body>"+"<img src='"+engineIO.getAppIcon().get(groupPosition)+"' width=50 height=50>"
			+ "</body></html>";
			iconWebView.loadData(summary, "text/html", "utf-8");
			iconWebView.setWebViewClient(new HelloWebViewClient());
			
			summary= "<html><body>"+"<img src='"+engineIO.getScreenShot1().get(groupPosition)+"' width=150 height=200>"
			+ "</body></html>";
			screenShot1WebView.loadData(summary, "text/html", "utf-8");
			screenShot1WebView.setWebViewClient(new HelloWebViewClient());
			
			summary= "<html><body>"+"<img src='"+engineIO.getScreenShot2().get(groupPosition)+"' width=150 height=200>"
			+ "</body></html>";
			screenShot2WebView.loadData(summary, "text/html", "utf-8");
			screenShot2WebView.setWebViewClient(new HelloWebViewClient());
			
			
			
			
			appNameTextView.setText(engineIO.getAppName().get(groupPosition));
			smallDescTextView.setText(engineIO.getSmallDesc().get(groupPosition));
			longDescTextView.setText(engineIO.getLongDesc().get(groupPosition));
			
			return v;

		}

		
		public Object getGroup(int groupPosition) {
			
			return groups[groupPosition];
		}

		
		public int getGroupCount() {
			return groups.length;
		}

		
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * A new RelativeLayout is built per call: icon on the left (id 1), name to its right (id
		 * 2), short description under the name (id 3), price on the right edge (id 4) and a
		 * 50-pixel-wide star image under the price (id 5); the ids only serve as anchors inside
		 * this row.
		 */
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = null;
			// Any exception while building the row, such as bad price or rating data, falls back
			// to convertView, or to the row built so far when the list has no view to recycle.
			try {
				RelativeLayout relativeLayout = new RelativeLayout(context);
				view = relativeLayout;
				view.setPadding(0, 5, 0, 5);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				RelativeLayout.LayoutParams iconlayout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				iconlayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				ImageView imageView = new ImageView(context);
				imageView.setId(1);
				imageView.setPadding(5, 0, 0, 0);
				imageView.setImageBitmap(icon[groupPosition]);
				relativeLayout.addView(imageView, iconlayout);
				RelativeLayout.LayoutParams text1layout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				text1layout.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
				TextView txtName = new TextView(context);
				txtName.setText(engineIO.getAppName().get(groupPosition));
				txtName.setTextColor(Color.BLACK);
				txtName.setTextSize(20);
				txtName.setPadding(5, 0, 0, 0);
				txtName.setTypeface(Typeface.SERIF);
				txtName.setId(2);
				RelativeLayout.LayoutParams text2Layout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				text2Layout.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
				text2Layout.addRule(RelativeLayout.BELOW, txtName.getId());
				relativeLayout.addView(txtName, text1layout);
				TextView txtDesc = new TextView(context);
				String desc=engineIO.getSmallDesc().get(groupPosition);
				// The short description is cut to 18 characters and always gets "..." added; a
				// 25-character text shows its first 18 plus "...", and "Puzzle" becomes
				// "Puzzle...".
				if(desc.length()>18){
					desc=desc.substring(0,18);
				}
				txtDesc.setText(desc+"...");
				txtDesc.setPadding(5, 0, 0, 0);
				txtDesc.setId(3);
				txtDesc.setTextColor(Color.BLACK);
				relativeLayout.addView(txtDesc, text2Layout);
				RelativeLayout.LayoutParams text3layout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				text3layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				TextView txtPrice = new TextView(context);
				// Only the first character is tested, so "0" or "0.00" shows Free while "1.99" is
				// shown as given.
				if(engineIO.getPrice().get(groupPosition)!=null && engineIO.getPrice().get(groupPosition).charAt(0)=='0' ){
					txtPrice.setText("Free");
					}
				else{
				txtPrice.setText(engineIO.getPrice().get(groupPosition));
				}
				txtPrice.setPadding(0, 5, 5, 0);
				txtPrice.setTextColor(Color.BLACK);
				txtPrice.setId(4);
				relativeLayout.addView(txtPrice, text3layout);
				RelativeLayout.LayoutParams starlayout = new RelativeLayout.LayoutParams(
						50, RelativeLayout.LayoutParams.WRAP_CONTENT);
				starlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				starlayout.addRule(RelativeLayout.BELOW, txtPrice.getId());
				ImageView starimageView = new ImageView(context);
				starimageView.setId(5);
				starimageView.setPadding(0, 0, 5, 0);
				// Ratings 0 to 5 select the matching star drawable; any other integer leaves the
				// image empty.
				if (Integer.parseInt(engineIO.getRating().get(groupPosition)) == 1) {
					starimageView.setImageResource(R.drawable.star1);
				} else if (Integer.parseInt(engineIO.getRating().get(groupPosition)) == 2) {
					starimageView.setImageResource(R.drawable.star2);
				} else if (Integer.parseInt(engineIO.getRating().get(groupPosition)) == 3) {
					starimageView.setImageResource(R.drawable.star3);
				} else if (Integer.parseInt(engineIO.getRating().get(groupPosition)) == 4) {
					starimageView.setImageResource(R.drawable.star4);
				} else if (Integer.parseInt(engineIO.getRating().get(groupPosition)) == 5) {
					starimageView.setImageResource(R.drawable.star5);
				} else if (Integer.parseInt(engineIO.getRating().get(groupPosition)) == 0) {
					starimageView.setImageResource(R.drawable.star0);
				}
				relativeLayout.addView(starimageView, starlayout);

			}

			catch (Exception e) {
				e.printStackTrace();
				if (convertView != null)
					view = convertView;
			}
			return view;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public boolean hasStableIds() {
			return true;
		}

		public Object getChild(int arg0, int arg1) {
			return null;
		}
	
		}
	/**
	 * Icons are fetched one at a time on a background thread so network calls stay off the main
	 * thread; a message is sent after each app, so 5 apps give 5 adapter rebuilds.
	 */
	public void initIcons(){
		Thread t=new Thread(){
			public void run() {
				super.run();
				for(int i=0;i<engineIO.getUpgradedAppCount();i++){

				Bitmap bmp=netHandler.getImageFromUrl(engineIO.getAppIcon().get(i));
				if(bmp!=null){
					icon[i]=bmp;
				}
				System.out.println("gettinng "+i+" icon");
				handler.sendEmptyMessage(0);
				}
				
			};
		};
		t.start();
}
	/**
	 * Created on the main thread, so handleMessage runs there and may touch the list; the message
	 * contents are ignored and each one simply installs a new adapter.
	 */
	public Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			upgradedAppsList.setAdapter(new MyExpandableListAdapter(UpgradedApps.this));
		};
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		engineIO.close();
	}
}
