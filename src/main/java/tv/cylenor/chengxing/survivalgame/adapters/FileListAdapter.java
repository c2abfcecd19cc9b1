/*
 * Lists file system entries for a file dialog: names and paths are read in parallel by position,
 * names giving each row's key and paths the file behind it. Two marker names, "b1" and "b2", turn
 * a row into the back-to-root or up-one-level entry with its own fixed label and icon. Every other
 * row shows the file's own name and a folder or file icon chosen by File.isDirectory. The four
 * icons are decoded once in the constructor and shared by all rows.
 */
package tv.cylenor.chengxing.survivalgame.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import tv.cylenor.chengxing.survivalgame.R;

public class FileListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> names;
    private List<String> paths;
    private Bitmap rootIcon;
    private Bitmap parentIcon;
    private Bitmap folderIcon;
    private Bitmap fileIcon;

    /**
     * paths needs an entry for every position in names, because getView reads both lists with the
     * same index.
     */
    public FileListAdapter(Context context, List<String> names, List<String> paths) {
        this.inflater = LayoutInflater.from(context);
        this.names = names;
        this.paths = paths;
        this.rootIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.filedialog_root);
        this.parentIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.filedialog_parent);
        this.folderIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.filedialog_folder);
        this.fileIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.filedialog_file);
    }

    @Override
    public int getCount() {
        return this.names.size();
    }

    @Override
    public Object getItem(int position) {
        return this.names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            convertView = this.inflater.inflate(R.layout.file_row, null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView)convertView.findViewById(R.id.text);
            viewHolder.iconView = (ImageView)convertView.findViewById(R.id.dirlistitem_iconId);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // The File is built for every row, marker rows included, so marker positions also need a
        // path entry. It is only used by the last branch, for the name and the directory check.
        final File file = new File(paths.get(position).toString());

        if(this.names.get(position).toString().equals("b1")){
            viewHolder.nameView.setText("返回根目录..");
            viewHolder.iconView.setImageBitmap(this.rootIcon);
        }else if(this.names.get(position).toString().equals("b2")){
            viewHolder.nameView.setText("返回上一层..");
            viewHolder.iconView.setImageBitmap(this.parentIcon);
        }else{
            viewHolder.nameView.setText(file.getName());
            // isDirectory checks the disk on every bind, and a path that does not exist gets the
            // file icon because isDirectory returns false for it.
            if (file.isDirectory())
                viewHolder.iconView.setImageBitmap(this.folderIcon);
            else
                viewHolder.iconView.setImageBitmap(this.fileIcon);
        }

        return convertView;
    }

    class ViewHolder{
        TextView nameView;
        ImageView iconView;
    }
}
