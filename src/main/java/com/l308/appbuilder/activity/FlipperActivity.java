/*
 * Base for screens that show one feed's stories in a ViewFlipper, with the story list as child 0
 * and detail views after it. onCreate resolves the feed from the "type", "tab" and "feed" extras,
 * lets subclasses build and configure the views, and adds an optional banner. loadData shows a
 * progress dialog and runs the loader on a new thread; the loader fills the feed from the web or
 * the database and posts MSG_OK or MSG_ERR to mHandler, which refreshes the list or shows an
 * alert. The reload flag, set by onRestart and handleRefresh, forces a web load and is cleared
 * after each handled message.
 */
package com.l308.appbuilder.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.l308.appbuilder.Control;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.model.FavoriteFeed;
import com.l308.appbuilder.model.Feed;
import com.l308.appbuilder.model.FeedType;
import com.l308.appbuilder.model.SearchFeed;
import com.l308.appbuilder.utils.AppBuilderAnimationUtils;
import com.l308.appbuilder.utils.FeedListActivityContext;
import com.l308.appbuilder.utils.MoreActivityContext;
import com.l308.appbuilder.utils.OnBackAlert;
import com.l308.appbuilder.utils.WebServices;

public abstract class FlipperActivity extends AppbuilderActivity implements IRefresh{
	
	public static final int MSG_OK = 0;
	public static final int MSG_ERR = 1;
	
	/**
	 * Subclass hooks called from onCreate: the layout ids first, then the two view factories, then
	 * configureStoriesList and its listener. mHandler also reruns configureStoriesList after each
	 * successful load.
	 */
	protected abstract int getLayoutId();
	protected abstract int getFlipperLayoutId();
	protected abstract int getLinearLayoutId();
	protected abstract View createStoriesView();
	protected abstract View createDetailView();
	protected abstract void configureStoriesList();
	protected abstract void configureStoriesListListener();
	protected abstract Animation.AnimationListener getFeedListAnimationListener();

	private ProgressDialog progressDialog;
	private Feed feed;
	private ViewFlipper flipper;
	
	private View listStories;
    private View detailView;
    private ProgressBar progressBar;
    private int myProgress = 0;
    /**
     * Null until a subclass sets it, for example in configureStoriesList; while it is null, a
     * successful load does not refresh the list.
     */
    private BaseAdapter listStoriesAdapter;
    
    private FeedType feedType;
    private int tabIndex;
    private int feedIndex;
    /**
     * True after onRestart or handleRefresh. It makes onResume reload and sends the loader to the
     * web, and mHandler resets it after any message.
     */
    private boolean reload;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without extras, the screen falls back to the first feed of the first tab, shown as plain
		// RSS.
		if (this.getIntent() != null && this.getIntent().getExtras() != null){
			this.feedType = FeedType.getType(this.getIntent().getExtras().getString("type"));
			this.tabIndex = this.getIntent().getExtras().getInt("tab");
			this.feedIndex = this.getIntent().getExtras().getInt("feed");
		}else{
			this.feedType = FeedType.RSS;
			this.tabIndex = 0;
			this.feedIndex = 0;
		}
		
		this.setContentView(getLayoutId());
		
		if(getModelApplication().getAddMobProviderId() != null && getModelApplication().isAddMobOnStories()) {
			String addMobProviderId = "";
			if (getModelApplication().isTest()) {
				addMobProviderId = Application.YOURAPPNOW_ADMOB_PROVIDER;
			} else {
				addMobProviderId = getModelApplication().getAddMobProviderId();
			}
			adView = new AdView(this, AdSize.BANNER, addMobProviderId);
			LinearLayout layout = (LinearLayout)findViewById(getLinearLayoutId());
	        layout.addView(adView, 0);
	        adView.loadAd(new AdRequest());			
		}
		
		this.flipper = (ViewFlipper)this.findViewById(getFlipperLayoutId());       
        this.flipper.setInAnimation(AppBuilderAnimationUtils.inFromRightAnimation());		
        this.flipper.setOutAnimation(AppBuilderAnimationUtils.outToLeftAnimation());
        
        // Favorite and search types wrap the chosen feed, while other types use it unchanged, and
        // a tab with no feeds uses getEmptyFeed(). For example, a search type with tab 1 and feed
        // 2 gives a SearchFeed over the third feed of the second tab; a feedIndex beyond the tab's
        // feeds throws IndexOutOfBoundsException.
        if (FeedType.FAVORITE.equals(this.feedType)){
        	if (getModelApplication().getTabs().get(tabIndex).getFeeds().size() > 0){
        		this.feed = new FavoriteFeed(getModelApplication().getTabs().get(tabIndex).getFeeds().get(feedIndex));
        	}else{
        		this.feed = new FavoriteFeed(getModelApplication().getEmptyFeed());
        	}
        }else if (FeedType.SEARCH.equals(this.feedType)){
        	if (getModelApplication().getTabs().get(tabIndex).getFeeds().size() > 0){
        		this.feed = new SearchFeed(getModelApplication().getTabs().get(tabIndex).getFeeds().get(feedIndex));
        	}else{
        		this.feed = new SearchFeed(getModelApplication().getEmptyFeed());
        	}
        }else{
        	if (getModelApplication().getTabs().get(tabIndex).getFeeds().size() > 0){
        		this.feed = getModelApplication().getTabs().get(tabIndex).getFeeds().get(feedIndex);
        	}else{
        		this.feed = getModelApplication().getEmptyFeed();
        	}
        }
        
        // The views are created only after the feed is chosen, because subclass hooks can read
        // getFeed() and getFlipper().
        this.listStories = createStoriesView();
        this.detailView = createDetailView();
        
        configureStoriesList();
		configureStoriesListListener();
		
		ColorDrawable separatorColor = new ColorDrawable(Color.parseColor(getModelApplication().getSeparatorColor()));
		if (listStories instanceof ListView){
			((ListView)listStories).setDivider(separatorColor);
			((ListView)listStories).setDividerHeight(1);
		}
	}
	
	@Override
	public void onResume(){
		// With reload set and no dialog showing, data loads only when the list child is in front
		// and the screen is either in the feed group or in neither group. Otherwise, when
		// getContext() is not an ActivityGroup, an empty or null story list triggers the first
		// load.
		if(this.reload && (this.progressDialog == null || !this.progressDialog.isShowing())){
			if (this.isInFeedGroup()){
				if (this.flipper.getDisplayedChild() == 0){
					this.loadData();
				}
			}else if (!this.isInFeedGroup() && !this.isInMore() && this.flipper.getDisplayedChild() == 0){
				this.loadData();
			}
		}else if (!(getContext() instanceof ActivityGroup) && (feed.getStories() == null || feed.getStories().size() == 0) ){
			this.loadData();
		}

		super.onResume();
	}
	
	@Override
	public void onRestart(){
		// Marks that the activity is coming back from being stopped, so the onResume that follows
		// reloads.
		this.reload = true;
		super.onRestart();
	}
	
	@Override
	public void onPause(){
		// Dismissed on pause and destroy so the dialog's window does not outlive the activity. There
		// is none until loadData has run.
		if (this.progressDialog != null) this.progressDialog.dismiss();
		super.onPause();
	}
	
	@Override
	public void onDestroy(){
		if (this.progressDialog != null) this.progressDialog.dismiss();		
		super.onDestroy();
	}
 
	public void loadData(){
    	// The dialog is shown on getContext(), and a showing dialog is what stops onResume from
    	// starting a second load.
    	progressDialog = ProgressDialog.show(getContext(), 
	   	     		getResources().getText(R.string.loading_title), getResources().getText(R.string.loading_content), true);
    	new Thread(getLoader()).start(); 
	}
	
	public Runnable getLoader() {
		return loader;
	}

	/**
	 * Lets a subclass replace the worker; loadData always starts whatever getLoader returns.
	 */
	public void setLoader(Runnable loader) {
		this.loader = loader;
	}
	
    private Runnable loader = new Runnable() {
		@Override
		public void run() {			
			// Loads from the web when reloading, or when the feed is not loaded or has no stories.
			// For example, with reload false and a loaded feed of 5 stories, it reads from the
			// database instead.
			if (FlipperActivity.this.reload || !FlipperActivity.this.feed.isLoaded() || FlipperActivity.this.feed.getStories() == null || FlipperActivity.this.feed.getStories().size() == 0){
				FlipperActivity.this.feed.loadFromWeb(null, false);
			}else{
				FlipperActivity.this.feed.loadFromDb();
			}
			
			Message msg;
			// Only plain feeds report an error on an empty result: alert_no_network when the
			// network is unreachable, alert_no_stories when it is reachable. Favorite and search
			// feeds always post MSG_OK, so an empty favorites list is not an error.
			if (!WebServices.getInstance().isNetworkReachable() && 
				FlipperActivity.this.feed.getStories().size() == 0 &&
	    			!(FlipperActivity.this.feed instanceof FavoriteFeed) &&
	    			!(FlipperActivity.this.feed instanceof SearchFeed)){
				msg = mHandler.obtainMessage(MSG_ERR, getResources().getString(R.string.alert_no_network));
			}else if (FlipperActivity.this.feed.getStories().size() == 0 &&
						!(FlipperActivity.this.feed instanceof FavoriteFeed) &&
			    			!(FlipperActivity.this.feed instanceof SearchFeed)){
				msg = mHandler.obtainMessage(MSG_ERR, getResources().getString(R.string.alert_no_stories));
			}else{
				msg = mHandler.obtainMessage(MSG_OK, null);
			}
			FlipperActivity.this.mHandler.sendMessage(msg);
		}
    };
    
    /**
     * Built during construction on the main thread, so messages from the loader thread are handled
     * there and can update views.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
	            case MSG_OK: {
	            	progressDialog.dismiss();
	            	
	            	if (listStoriesAdapter != null){
	            		// The list hook is rerun before notifyDataSetChanged, and the fade-in
	            		// plays only on a load that was not a reload.
	            		configureStoriesList();
	    			    listStoriesAdapter.notifyDataSetChanged();
	    			    if (!reload){
	    			    	listStories.startAnimation(AppBuilderAnimationUtils.fadeInAnimation());
	    			    }    			    
	            	}

	            	break;
	            }case MSG_ERR: {
	            	progressDialog.dismiss();
	            	AlertDialog alertDialog = new AlertDialog.Builder(FlipperActivity.this.getContext()).create();
	            	alertDialog.setTitle(FlipperActivity.this.getResources().getString(R.string.alert_caution));
	            	alertDialog.setMessage((String)msg.obj);
	            	alertDialog.setButton(getResources().getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Exact class comparison: OK goes back only when the context is a
							// FeedListActivityGroup itself, not a subclass of it.
							if (getContext().getClass().equals(FeedListActivityGroup.class)){
								FlipperActivity.this.onBackPressed();
							}							
						}
					});
	            	alertDialog.setIcon(R.drawable.icon);
	            	alertDialog.show();
	                break;
	            }default:
	            	progressDialog.dismiss();
	            	break;
            }
            // Cleared after every message, so a later onResume does not reload again until the
            // next restart or refresh.
            reload = false;
        }
    };
    
    @Override
	public void onBackPressed() {
    	// Reversed animations, so returning to the list slides the detail out to the right.
    	this.flipper.setInAnimation(AppBuilderAnimationUtils.inFromLeftAnimation());
		this.flipper.setOutAnimation(AppBuilderAnimationUtils.outToRightAnimation());
    	
    	boolean quitApp = false;
    	
    	// A hidden list means a detail child is shown.
    	if(!listStories.isShown()){
    		if(getDetailView() != null) {
        		getDetailView().setVisibility(View.INVISIBLE);
        	}
    		this.flipper.showPrevious();
    	}else{
    		// The feed group takes precedence over More; when neither applies there is nowhere to
    		// return, and the quit dialog follows. The listener receives this tab index, -1 and
    		// true.
    		ActivityGroup ag = null;
	    	if(this.isInFeedGroup()){
	    		ag = FeedListActivityContext.getContext();
	    	}else if(this.isInMore()){
	    		ag = MoreActivityContext.getContext();
	    	}
	    	
	    	if(ag!=null){
	        	getWindow().getDecorView().startAnimation(AppBuilderAnimationUtils.outToRightAnimation());
	        	
	        	getWindow().getDecorView().getAnimation().setAnimationListener(
	                AppBuilderAnimationUtils.getGroupAnimationListener(ag, this.tabIndex, -1, true));
	    	}else{
	    		quitApp = true;
	    	}
    	}

	   	Control.handleRefreshVisibility(this);
	   	
	   	//cierra la aplicacion en caso de ya no poder hacer regresar a otras vistas
	   	if (quitApp) {
	   		OnBackAlert.getDialog(this);   		
	   	}
	}
	
	public boolean refreshIsVisible(){
		// Refresh is offered for non-search feeds, and only while child 0, the story list, is
		// displayed.
		return !FeedType.SEARCH.equals(this.feedType) && this.flipper.getDisplayedChild() == 0;
	}
	
	public void handleRefresh(){
		// reload stays set even when the list is hidden, so a later onResume with the list child
		// in front can perform the load.
		this.reload = true;
		if(this.listStories.isShown()) {
			this.loadData();
		}
	}
	
    public View getListStories() {
		return listStories;
	}

	public void setListStories(View listStories) {
		this.listStories = listStories;
	}

	public View getDetailView() {
		return detailView;
	}

	public void setDetailView(View detailView) {
		this.detailView = detailView;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public int getMyProgress() {
		return myProgress;
	}

	public void setMyProgress(int myProgress) {
		this.myProgress = myProgress;
	}

	public BaseAdapter getListStoriesAdapter() {
		return listStoriesAdapter;
	}

	public void setListStoriesAdapter(BaseAdapter listStoriesAdapter) {
		this.listStoriesAdapter = listStoriesAdapter;
	}

	public Feed getFeed() {
		return feed;
	}

	public void setFeed(Feed feed) {
		this.feed = feed;
	}
	
	public ViewFlipper getFlipper() {
		return flipper;
	}

	public void setFlipper(ViewFlipper flipper) {
		this.flipper = flipper;
	}
	
	public FeedType getFeedType() {
		return feedType;
	}

	public void setFeedType(FeedType feedType) {
		this.feedType = feedType;
	}

	public int getTabIndex() {
		return tabIndex;
	}

	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	public int getFeedIndex() {
		return feedIndex;
	}

	public void setFeedIndex(int feedIndex) {
		this.feedIndex = feedIndex;
	}
	
	public Handler getmHandler() {
		return mHandler;
	}

	public boolean isReload() {
		return reload;
	}

	public void setReload(boolean reload) {
		this.reload = reload;
	}
	
}
