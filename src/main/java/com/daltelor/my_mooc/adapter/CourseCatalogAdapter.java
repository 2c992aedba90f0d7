/*
 * Builds a course's table of contents as a sectioned list. Each Catalog is a section headed by its
 * name, and each of its resources is a row with a connector image, a type icon and the resource
 * name. Counts come from catalogList and each catalog's resource list, and the view methods index
 * those same lists directly. Item and header views share one ViewHolder class, but each inflates
 * its own layout and fills only the fields it needs.
 */
package com.daltelor.my_mooc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.entity.Catalog;
import com.daltelor.my_mooc.entity.Catalog.Resource;
import com.daltelor.my_mooc.widget.SectionedBaseAdapter;

import java.util.List;

//课程首页 目录adapter
public class CourseCatalogAdapter extends SectionedBaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Catalog> catalogList;
	public CourseCatalogAdapter(Context context,List<Catalog> catalogList){
		this.context = context;
		this.catalogList = catalogList;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		// A null catalog list is treated as having no sections.
		return catalogList == null?0:catalogList.size();
	}

	@Override
	public int getCountForSection(int section) {
		List<Resource> resourceList = catalogList.get(section).getResourceList();
		// A catalog whose resource list is null counts as an empty section.
		return resourceList == null?0:resourceList.size();
	}

	@Override
	public View getItemView( int section,  int position, 
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.course_catalog_item, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.course_catalog_item_logo);
			holder.video = (ImageView) convertView.findViewById(R.id.course_catalog_item_video);
			holder.name = (TextView) convertView.findViewById(R.id.course_catalog_item_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Catalog catalog = catalogList.get(section);
		Resource resource = catalog.getResourceList().get(position);
		
		// A lone resource hides the connector with INVISIBLE, which still reserves its space in
		// the row.
		if (catalog.getResourceList().size() == 1) {
			holder.logo.setVisibility(View.INVISIBLE);
		}else
			holder.logo.setVisibility(View.VISIBLE);
		// The connector picks its shape by position. With three resources, position 0 gets
		// catalog_top, 2 gets catalog_bottom and 1 gets catalog_center. With one resource,
		// position 0 takes the top branch first, though that image is hidden.
		if(position == 0){
			holder.logo.setBackgroundResource(R.drawable.catalog_top);
		}else if(position == getCountForSection(section)-1){
			holder.logo.setBackgroundResource(R.drawable.catalog_bottom);
		}else{
			holder.logo.setBackgroundResource(R.drawable.catalog_center);
		}
		// Only "video", "exam" and "homework" set an icon; any other type, or null, clears the icon
		// a recycled row showed. The match is case-sensitive.
		if("video".equals(resource.getResourceType())){
			holder.video.setBackgroundResource(R.drawable.catalog_video);
		}else if("exam".equals(resource.getResourceType())){
			holder.video.setBackgroundResource(R.drawable.catalog_team);
		}else if("homework".equals(resource.getResourceType())){
			holder.video.setBackgroundResource(R.drawable.catalog_homework);
		}else{
			holder.video.setBackgroundResource(0);
		}
		holder.name.setText(resource.getResourceName());
		return convertView;
	}

	@Override
	public View getSectionHeaderView( int section, View convertView, ViewGroup parent) {
		// Headers use their own layout and fill only the name field of the shared ViewHolder
		// class, so logo and video stay null in a header's holder.
		ViewHolder holder = null;
		if (convertView== null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.is_down_item_herad, null);
			holder.name = (TextView) convertView.findViewById(R.id.is_down_item_title);
			convertView.setTag(holder);
		}else
			holder = (ViewHolder) convertView.getTag();
		// The header text is the catalog name, reset on every call.
		holder.name.setText(catalogList.get(section).getCatalogName());
		return convertView;
	}
	
	class ViewHolder{
		ImageView logo;
		ImageView video;
		TextView name;
	}

}
