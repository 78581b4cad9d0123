/*
 * Lets the user pick a destination by keyword search through the AMap POI service and returns the
 * chosen place to the caller. The caller passes a city code and the current text. After that,
 * every edit of the search box starts a new asynchronous search in that city, and the matches
 * replace mPoiList and refresh the list. Tapping a match sends its longitude, latitude and title
 * back with result code RESULT_POI and closes the screen.
 */
package com.pellania.forc2c.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;

import java.util.ArrayList;

public class C2CTaxiPoiListActivity extends C2CBaseActivity implements AdapterView.OnItemClickListener,TextWatcher,
	PoiSearch.OnPoiSearchListener{
	

	private C2CTaxiPoiListActivity mContext = this;
	
	private BaseAdapter 	mAdapter;
	private ArrayList<PoiItem> mPoiList = new ArrayList<PoiItem>();
	
	private EditText 		mSearchView;
	private TextView		mCleanBtn;
	private ListView		mPoiView;
	
	/**
	 * This holds the latest query. onPoiSearched compares each reply against it to drop replies to
	 * older searches.
	 */
	private PoiSearch.Query endSearchQuery;// 终点查询
	private String mCityCode = "";
	/**
	 * While searching this holds the typed keyword, and after a tap it holds the picked title.
	 */
	private String mResultStr = "";
	private double mResultLng = 0.0;
	private double mResultLat = 0.0;
	private TextView mTargetView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_poi);
		
	}
	
	@Override
	public void initView() {
		
	}

	@Override
	public void initListener() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void intDataObj() {
		mCityCode = this.getIntent().getStringExtra("mCityCode");
		
		mSearchView = (EditText) this.findViewById(R.id.edit_search);
		// The text is set before the watcher is attached below, so prefilled text does not start a
		// search.
		mSearchView.setText(this.getIntent().getStringExtra("currentStr"));
		
		mTargetView = (TextView)this.findViewById(R.id.autotextview_roadsearch_goals);
		mTargetView.setText(this.getIntent().getStringExtra("currentStr"));
		
		//返回键
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		//文字清除按钮
		mCleanBtn = (TextView)this.findViewById(R.id.text_search);
		mCleanBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clearing the box fires afterTextChanged, which hides this button and starts a
				// search for the empty string.
				mSearchView.setText("");
			}
		});
		// The initial visibility is set here because the watcher has not run yet for the prefilled
		// text.
		if (TextUtils.isEmpty(mSearchView.getText().toString())) {
			mCleanBtn.setVisibility(View.INVISIBLE);
		} 
		mSearchView.addTextChangedListener(mContext);
		
		
		//搜索结果列表
		mPoiView = (ListView) this.findViewById(R.id.list);
		mPoiView.setOnItemClickListener(this);
		mPoiView.setAdapter(mAdapter = new BaseAdapter() {
			
			@Override
			public View getView(int position, View arg1, ViewGroup arg2) {

				// A fresh row is inflated for every position. The recycled view passed in is not
				// reused.
				View v = LayoutInflater.from(mContext).inflate(R.layout.poi_list_item, null);
				String poiTitle = mPoiList.get(position).getTitle();
				TextView poi_title = (TextView) v.findViewById(R.id.text_title);
				poi_title.setText(poiTitle);
				
				String poiSnippet = mPoiList.get(position).getSnippet();
				TextView poi_snippet = (TextView) v.findViewById(R.id.text_snippet);
				poi_snippet.setText(poiSnippet);
				return v;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				// This returns the position, not the PoiItem, so onItemClick reads mPoiList
				// directly instead.
				return position;
			}
			
			@Override
			public int getCount() {
				return mPoiList.size();
			}
		});
		
		
	}
	
	public void startPoiSearch() {  
		 mResultStr = mSearchView.getText().toString();
	     endSearchQuery = new PoiSearch.Query(mResultStr,"",mCityCode);//第一个参数表示搜索字符串，第二个参数表示POI搜索类型，这里传入空字符串，第三个参数表示城市
	     endSearchQuery.setPageNum(0);// 设置查第一页
	     endSearchQuery.setPageSize(20);//设置每页最多返回多少条poiitem
	     PoiSearch poiSearch = new PoiSearch(this,endSearchQuery);
	     poiSearch.setOnPoiSearchListener(this);
	     // The call returns at once, and results arrive later in onPoiSearched.
	     poiSearch.searchPOIAsyn();// 异步搜索  

	  }

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		// The tapped position indexes mPoiList, which matches the rows drawn at the last
		// notifyDataSetChanged.
		mResultLng = mPoiList.get(position).getLatLonPoint().getLongitude();
		mResultLat = mPoiList.get(position).getLatLonPoint().getLatitude();
		mResultStr = mPoiList.get(position).getTitle();
		mTargetView.setText(mResultStr);
		
		Intent result = new Intent();
		result.putExtra("lng", mResultLng);
		result.putExtra("lat", mResultLat);
		result.putExtra("str", mResultStr);
		// The result code is RESULT_POI, not RESULT_OK.
		setResult(C2CTaxiMainActivity.RESULT_POI,result);
		finish();
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		
        if (TextUtils.isEmpty(mSearchView.getText().toString())) {
			mCleanBtn.setVisibility(View.INVISIBLE);
		} else {
			mCleanBtn.setVisibility(View.VISIBLE);
		}
        
        // This only redraws the current rows. New matches come later from onPoiSearched.
        mAdapter.notifyDataSetChanged();
        mPoiView.setVisibility(View.VISIBLE);
        
        // Every edit starts a search, so several can be in flight at once. onPoiSearched keeps
        // only the reply to the latest one.
        startPoiSearch();
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Only 0 is treated as success. The codes 27 and 32 get their own toasts, and any other
		// code shows nothing.
		if (rCode == 0) {
			// 取得第一页的poiitem数据，页数从数字0开始
			// Only the reply to the latest query counts, so an older one can't overwrite it.
			if (result != null && endSearchQuery.equals(result.getQuery()) && result.getPois() != null && result.getPois().size() > 0) {
				mPoiList = new ArrayList<PoiItem>();
				// The reply's own list becomes mPoiList, so the adapter shows exactly those items.
				mPoiList = result.getPois();
				mAdapter.notifyDataSetChanged();
				
			} else {
				// A null reply, an empty one or an outdated one all land here and show the
				// no-results toast.
				C2CTaxiMainActivity.ToastUtil.show(this, "没有结果");
			}
		} else if (rCode == 27) {
			C2CTaxiMainActivity.ToastUtil.show(this, "网络不可用");
		} else if (rCode == 32) {
			C2CTaxiMainActivity.ToastUtil.show(this, "Key不对");
		}
	}
		
}
