package com.pellania.forc2c.chatui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.model.C2CConnectionListModel;

import java.util.List;

/**
 * 群组信息（加载群组列表）
 *
 */
public class GroupAdapter extends ArrayAdapter<C2CConnectionListModel> {

	private LayoutInflater inflater;
	private List<C2CConnectionListModel> groups;
	
	public GroupAdapter(Context context, int textViewResourceId,List<C2CConnectionListModel> objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
		this.groups=objects;
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_group, null);
        }
        
        	String groupName=null;
            C2CConnectionListModel model=groups.get(position);
        	if(model.getGroup()!=null){
        	    groupName=model.getGroup().getGroupName();
        	}else{
        	    groupName=model.getRoom().getName();
        	}
        				     
        	((TextView) convertView.findViewById(R.id.name)).setText(groupName);
        	
        return convertView;
    }

	@Override
	public int getCount() {
		return groups.size();
	}
}
