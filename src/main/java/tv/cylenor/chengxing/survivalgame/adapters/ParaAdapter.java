/*
 * Shows a list of paragraphs as rows, each with its id and either its chapter name or, when it has
 * none, the joined text of its contents of type 1. Tapping a row posts a ChangeParaIdEvent for
 * that paragraph. On a delete tap the shared OprateXml gives the count of paragraphs that come to
 * this one, and the paragraph's own option list is checked as well. Paragraph 1 is always refused,
 * a deletable paragraph is removed after confirmation and a DeleteParaEvent is posted, and
 * anything else shows a message.
 */
package tv.cylenor.chengxing.survivalgame.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.data.Paragraph;
import tv.cylenor.chengxing.survivalgame.event.ChangeParaIdEvent;
import tv.cylenor.chengxing.survivalgame.event.DeleteParaEvent;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;
import tv.cylenor.chengxing.survivalgame.views.dialog.PromDialog;

public class ParaAdapter extends BaseAdapter {
    List<Paragraph> paragraphs;
    private LayoutInflater inflater;
    Context context;
    OprateXml xmlOperator;

    WindowManager windowManager;

    /**
     * xmlOperator is shared by all rows and is only consulted when a delete button is tapped.
     */
    public ParaAdapter(List<Paragraph> paragraphs, Activity activity, OprateXml xmlOperator){
        this.paragraphs = paragraphs;
        this.inflater = LayoutInflater.from(activity);
        this.context = activity;
        this.xmlOperator = xmlOperator;
        this.windowManager = activity.getWindowManager();
    }

    public int getCount() {
        return paragraphs != null ? paragraphs.size() : 0;
    }

    public Object getItem(int position) {
        return this.paragraphs.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if(convertView == null){
            convertView = this.inflater.inflate(R.layout.para_id, null);
            viewHolder = new ViewHolder();
            viewHolder.layout = (RelativeLayout)convertView.findViewById(R.id.my_parabtn_layoutId);
            viewHolder.contentLayout = (LinearLayout)convertView.findViewById(R.id.para_comescontentId);
            viewHolder.idView = (TextView)convertView.findViewById(R.id.para_idId);
            viewHolder.textView = (TextView)convertView.findViewById(R.id.my_comesparabtn_chapterId);
            viewHolder.deleteLayout = (RelativeLayout)convertView.findViewById(R.id.my_parabtn_deletelayout);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        final Paragraph paragraph = this.paragraphs.get(position);
        viewHolder.idView.setText(paragraph.getId() + "");

        // Unlike ComesParaAdapter, the chapter name must be non-null here. Only the empty string
        // and "&nbsp;" mean no chapter.
        String chapter = paragraph.getChapter().getName();
        if(chapter.isEmpty() || chapter.equals("&nbsp;")) {
            // Only contents of type 1 add their text, joined with no separator. For example, types
            // 1, 2, 1 with texts "A", "B", "C" give "AC", and a paragraph with no such contents
            // shows an empty line.
            String content = "";
            for(int i=0;i<paragraph.getSection().getContents().size();i++){
                if(paragraph.getSection().getContents().get(i).getType() == 1) {
                    content += paragraph.getSection().getContents().get(i).getText();
                }
            }
            viewHolder.textView.setText(content);
            viewHolder.layout.setSelected(false);
            viewHolder.idView.setTextColor(context.getResources().getColor(R.color.paraId));
        }else{
            viewHolder.textView.setText(chapter);
            viewHolder.layout.setSelected(true);
            viewHolder.idView.setTextColor(context.getResources().getColor(R.color.paraUsing));
        }

        //给予段落按钮点击事件
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ChangeParaIdEvent(paragraph.getId()));
            }
        });

        //给予删除按钮的点击事件
        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A paragraph may be deleted only when no other paragraph links to it and it has
                // no options of its own. deletable is true in exactly that case.
                int link = xmlOperator.getComesParaCount(paragraph.getId());
                // The link count above and this option count are both taken at tap time, so links
                // or options added after the row was drawn still block deletion.
                final int targetSize = paragraph.getItemList().size();
                Boolean deletable = link == 0 && targetSize == 0;
                // The id check comes first, so paragraph 1 gets its own message even when it would
                // otherwise be deletable.
                if(paragraph.getId() == 1) {
                    Toast.makeText(context, "无法删除首段", Toast.LENGTH_SHORT).show();
                }else if (deletable == true){
                    final PromDialog dialog = new PromDialog(context,windowManager);
                    dialog.setMessage("确定要删除这个段落吗？");
                    dialog.setDialogCallback( new PromDialog.Dialogcallback() {
                        @Override
                        public void onConfirm() {
                            // The row is removed by the position captured at bind time and the
                            // adapter redraws before the event is posted. paragraphs is the
                            // caller's own list object, so the caller sees the removal too.
                            paragraphs.remove(position);
                            notifyDataSetChanged();
                            //通知删除段落
                            EventBus.getDefault().post(new DeleteParaEvent(paragraph.getId()));

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.showDialog();
                }else{
                    Toast.makeText(context, "该段落与其他段落有关联，请清除关联后再删除", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return convertView;
    }

    class ViewHolder{
        RelativeLayout layout;
        LinearLayout contentLayout;
        TextView idView;
        TextView textView;
        RelativeLayout deleteLayout;

    }

}
