/*
 * Shows the options of one paragraph as rows and turns taps on a row into events or dialogs.
 * Tapping the row posts a ChangeParaIdEvent for the option's target paragraph. The delete button
 * asks for confirmation and then posts OptionEvent code 0. Tapping the text opens an input dialog,
 * edits the option in place and posts OptionEvent code 1. The selector box opens SetIFLinkActivity
 * for that option. Each bind also queries the option's XML to mark whether any IF entries exist
 * for it.
 */
package tv.cylenor.chengxing.survivalgame.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.activitys.SetIFLinkActivity;
import tv.cylenor.chengxing.survivalgame.data.IF;
import tv.cylenor.chengxing.survivalgame.data.OptionItem;
import tv.cylenor.chengxing.survivalgame.event.ChangeParaIdEvent;
import tv.cylenor.chengxing.survivalgame.event.OptionEvent;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;
import tv.cylenor.chengxing.survivalgame.views.dialog.MyDialog;
import tv.cylenor.chengxing.survivalgame.views.dialog.PromDialog;

public class LinkAdapter extends BaseAdapter {
    List<OptionItem> options;
    Activity activity;
    WindowManager windowManager;
    String bookName;
    int bookId;
    int paraId;
    /**
     * windowManager is read only when activity is non-null and otherwise stays null. The dialogs
     * built in getView receive it as it is.
     */
    public LinkAdapter(Activity activity,int bookId,String bookName,int paraId,List<OptionItem> itemOrders){
        this.activity = activity;
        this.bookId = bookId;
        this.bookName = bookName;
        this.paraId = paraId;
        this.options = itemOrders;
        if(activity != null) {
            this.windowManager = activity.getWindowManager();
        }
    }
    /**
     * options is the same list object the caller passed in, not a copy, so clearing it empties the
     * caller's list too before the view is redrawn with no rows.
     */
    public void clearOptions(){
        this.options.clear();
        this.notifyDataSetChanged();

    }
    public void deleteOption(OptionItem item){
        // Only posts OptionEvent code 0 with the item. Neither options nor the view is changed
        // here.
        EventBus.getDefault().post(new OptionEvent(0, item));
    }
    public void updateOption(OptionItem option){
        // Posts OptionEvent code 1 with the option after the caller has already changed it in
        // place.
        EventBus.getDefault().post(new OptionEvent(1, option));
    }

    @Override
    public int getCount() {
        return this.options != null && !this.options.isEmpty() ? this.options.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_link, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.text);
            viewHolder.targetView = (TextView) convertView.findViewById(R.id.my_parabtn_targetparaId);
            viewHolder.selectedView = (TextView) convertView.findViewById(R.id.comboxId);
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.parabtn_titlelayout);
            viewHolder.deleteButton = (LinearLayout) convertView.findViewById(R.id.my_parabtn_deletebuttonId);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        final OptionItem option = this.options.get(position);
        viewHolder.titleView.setText(option.getText());
        // The target is shown after a "#", so target paragraph 7 appears as "#7".
        viewHolder.targetView.setText("#" + option.getTargetParaId());

        //给予段落按钮点击事件
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ChangeParaIdEvent(option.getTargetParaId()));
            }
        });

        //给予删除按钮的点击事件
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is the position at bind time. The option is looked up in options again only
                // when the dialog is confirmed, not when the button is tapped.
                final int pos = position;
                final PromDialog dialog = new PromDialog(activity,windowManager);
                dialog.setMessage("确定要删除这个段落链接吗？");
                dialog.setDialogCallback(new PromDialog.Dialogcallback() {
                    @Override
                    public void onConfirm() {
                        deleteOption(options.get(pos));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.showDialog();

            }
        });

        viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = position;
                final MyDialog dialog = new MyDialog(activity,windowManager);
                dialog.setTitle("请输入选项说明文字");
                dialog.showInput();

                // The input field starts out filled with the option's current text.
                dialog.setInputText(options.get(pos).getText());
                dialog.setDialogCallback(new MyDialog.Dialogcallback() {
                    @Override
                    public void onConfirm(String text) {
                        // Empty input is replaced by the placeholder text, so this dialog never
                        // leaves an option with empty text. In both branches the option is changed
                        // in place first and then announced through updateOption.
                        if(!text.isEmpty()){
                            options.get(pos).setText(text);
                            updateOption(options.get(pos));
                        }else{
                            options.get(pos).setText("添加选项文字...");
                            updateOption(options.get(pos));
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();

            }
        });

        // Runs on every bind: a new OprateXml is built from the option's XML and HTML paths and
        // asked for the IF entries under this paragraph and option id. A non-empty result selects
        // the box and anything else clears it, so a recycled row does not keep the previous state.
        OprateXml oprateXml = new OprateXml(this.activity,option.getXmlurl(),option.getHtmlurl());
        List<IF> list = oprateXml.getOptionEvents(this.paraId,option.getId());
        if(list != null && list.size() > 0){
            viewHolder.selectedView.setSelected(true);
        }else{
            viewHolder.selectedView.setSelected(false);
        }

        viewHolder.selectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Everything SetIFLinkActivity is given about the option travels as extras: book
                // id and name, the two file paths, the option id and this adapter's paragraph id.
                Intent intent = new Intent(activity,SetIFLinkActivity.class);
                intent.putExtra("bookId",bookId);
                intent.putExtra("bookName",bookName);
                intent.putExtra("xmlurl",option.getXmlurl());
                intent.putExtra("htmlurl",option.getHtmlurl());
                intent.putExtra("optionId", option.getId());
                intent.putExtra("paraId",paraId);
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder{
        TextView titleView;
        TextView targetView;
        TextView selectedView;
        RelativeLayout itemLayout;
        LinearLayout deleteButton;


    }


}
