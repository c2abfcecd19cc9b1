/*
 * Shows a list of ComesPara entries as rows, each with its paragraph id and either its chapter
 * name or its content. getView recycles rows through a ViewHolder kept in the row's tag and sets
 * text, colour and selected state again on every bind. Tapping a row posts a ChangeParaIdEvent
 * with that entry's paragraph id on the default EventBus, so the adapter reports the choice
 * instead of acting on it.
 */
package tv.cylenor.chengxing.survivalgame.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import de.greenrobot.event.EventBus;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.data.ComesPara;
import tv.cylenor.chengxing.survivalgame.event.ChangeParaIdEvent;

public class ComesParaAdapter extends BaseAdapter {
    private List<ComesPara> comesParas;
    private LayoutInflater inflater;
    private Context context;
    WindowManager windowManager;

    public ComesParaAdapter(List<ComesPara> comesParas, Activity activity){
        this.comesParas = comesParas;
        this.inflater = LayoutInflater.from(activity);
        this.context = activity;
        this.windowManager = activity.getWindowManager();
    }

    public int getCount() {
        // A null list counts as empty, so no rows are shown. getItem and getView read the list
        // directly and rely on getCount keeping positions in range.
        return comesParas != null ? comesParas.size() : 0;
    }

    public Object getItem(int position) {
        return this.comesParas.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an entry when the list changes.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A new row is inflated and its three child views are looked up once. A recycled row
        // reuses the holder from its tag, so findViewById runs only when a row is inflated.
        if(convertView == null){
            convertView = this.inflater.inflate(R.layout.item_comepara, null);
            viewHolder = new ViewHolder();
            viewHolder.layout = (RelativeLayout)convertView.findViewById(R.id.my_parabtn_layoutId);
            viewHolder.idView = (TextView)convertView.findViewById(R.id.para_idId);
            viewHolder.chapterView = (TextView)convertView.findViewById(R.id.my_comesparabtn_chapterId);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        final ComesPara comesPara = this.comesParas.get(position);
        // Appending an empty string turns the paragraph id into its text form for the label.
        viewHolder.idView.setText(comesPara.getParaId() + "");

        // A null chapter or the "&nbsp;" placeholder means no chapter, so the row shows the
        // content unselected; otherwise it shows the chapter name selected. Both branches set
        // every field because a recycled row keeps its old state.
        if(comesPara.getChapterName() == null || comesPara.getChapterName().equals("&nbsp;")){
            viewHolder.layout.setSelected(false);
            viewHolder.idView.setTextColor(context.getResources().getColor(R.color.paraId));
            viewHolder.chapterView.setText(comesPara.getContent());
        }else{
            viewHolder.layout.setSelected(true);
            viewHolder.idView.setTextColor(context.getResources().getColor(R.color.paraUsing));
            viewHolder.chapterView.setText(comesPara.getChapterName());
        }

        //给予段落按钮点击事件
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ChangeParaIdEvent(comesPara.getParaId()));
            }
        });

        return convertView;
    }

    class ViewHolder{
        RelativeLayout layout;
        TextView idView;
        TextView chapterView;
    }
}
