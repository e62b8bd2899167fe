/*
 * Shows theme entries as a paged pull-to-refresh list, and onCreate loads page 1 straight away.
 * Pulling down clears allList and reloads page 1, while pulling up requests the next page.
 * getNetWorkData sends the request with the current pageCount. The protocol delegate callbacks
 * store the page or error text in fields and post SUCCESS or FAILED. handler then appends the page
 * to allList, refreshes the adapter and stops the refresh indicator.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.weldedex.adapter.MineThemeAdapter;
import com.weldedex.model.MineThemeListModel;
import com.weldedex.protocol.ProtocolMintTheme;
import com.weldedex.protocol.ProtocolMintTheme.ProtocolMintThemeDelegate;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshBase.Mode;
import com.weldedex.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MineThemeListActivity extends Activity implements ProtocolMintThemeDelegate{
    static final int SUCCESS = 1;
    static final int FAILED = 2;
    private PullToRefreshListView pull_mine_theme;
    private MineThemeAdapter adapter;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private Dialog dialog;
    private int pageCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_theme_list);
        imageLoader=ImageLoader.getInstance();
        options=ImageLoderTools.getNormalImageOptions();
        initUI();
        getNetWorkData();
    }

    private void initUI() {
    	adapter = new MineThemeAdapter();
    	adapter.setImageLoader(imageLoader);
    	adapter.setOptions(options);
    	adapter.setParent(this);
        pull_mine_theme = (PullToRefreshListView) findViewById(R.id.pull_mine_theme);
        // Both directions are enabled: pulling down restarts at page 1, and pulling up fetches the
        // following page.
        pull_mine_theme.setMode(Mode.BOTH);
        pull_mine_theme.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase refreshView) {
				allList.clear();
				pageCount = 1;
				getNetWorkData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				pageCount++;
				getNetWorkData();
			}
		});
        
    }

    private void getNetWorkData() {
    	ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnect = Tools.getConnectNetState(mConnectivity);
		if(isConnect){
			// A loading dialog is created for every request, whatever the page.
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			ProtocolMintTheme _ProtocolMintTheme = new ProtocolMintTheme().setDelegate(this);
			_ProtocolMintTheme.setPageCount(pageCount);
			Network _network = new Network();
			_network.send(_ProtocolMintTheme, 1);
		}else{
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
			// When offline, the page increment from pulling up is undone, so pulling from page 2
			// to 3 leaves pageCount at 2. The refresh indicator is still stopped.
			if (pageCount > 1) {
				pageCount--;
			}
			pull_mine_theme.onRefreshComplete();
		}
	
	}


	@Override
	public void getProtocolMintThemeSuccess(ArrayList<MineThemeListModel> list) {
		// The page is kept in a field, and handler makes all list and view changes from it.
		this.list = list;
        handler.sendEmptyMessage(SUCCESS);
	}
	
	ArrayList<MineThemeListModel> list;
	String failed;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SUCCESS:
            	// The same allList is passed to the adapter each time, so it shows every page
            	// loaded since the last pull-down.
            	allList.addAll(list);
            	adapter.setMineThemeData(allList);
            	// Page 1 attaches the adapter, and later pages only notify it. The page just
            	// received is cleared after it has been copied into allList.
            	if (pageCount==1) {
            		 pull_mine_theme.setAdapter(adapter);
				}else {
					list.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
            	pull_mine_theme.onRefreshComplete();
                break;

            case FAILED:
            	Toast.makeText(MineThemeListActivity.this, failed,
						Toast.LENGTH_LONG).show();
            	// The error text from the callback is shown, and the indicator is stopped so
            	// pulling can start again.
            	pull_mine_theme.onRefreshComplete();
                break;
            }

        }
    };
    /**
     * This holds all rows loaded so far, and only a pull-down clears it.
     */
    ArrayList<MineThemeListModel> allList = new ArrayList<MineThemeListModel>();
	public void allBack(View v) {
    	finish();
    	ActivityAnim.animOUT(this);
	}

	@Override
	public void getProtocolMintThemeFailed(String failed) {
       this.failed = failed;
       handler.sendEmptyMessage(FAILED);
	}

}
