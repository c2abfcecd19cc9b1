/*
 * Lets the user browse external storage as a list and return a directory to the caller.
 * showDirectory rebuilds two parallel lists, fileNames for display and filePaths for navigation,
 * and hands them to FileListAdapter. Tapping a directory moves currentPath there, and the select
 * button returns currentPath.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.cylenor.chengxing.survivalgame.MainActivity;
import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.adapters.FileListAdapter;

/**
 * 自定义文件管理器
 */
public class MyFileManager extends ListActivity {
	private TextView pathView;
	private List<String> fileNames = null;
	private List<String> filePaths = null;
	/**
	 * Compared with each shown path to decide whether the extra "b1" and "b2" rows are added.
	 */
	private String rootPath = Environment.getExternalStorageDirectory()
			.getPath() + "/";
	/**
	 * Starts at the storage root without a trailing slash and changes only when a directory row is
	 * tapped. Pressing select straight away therefore returns the root.
	 */
	String currentPath = Environment.getExternalStorageDirectory()
			.getPath();
	String fileName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_file_manager);
		fileName = getIntent().getStringExtra("filename");
		pathView = (TextView) findViewById(R.id.mPath);
		((Button) findViewById(R.id.selectfile))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent result = new Intent(MyFileManager.this,
								MainActivity.class);
						Bundle b = new Bundle();
						b.putString("file", currentPath); // 添加字符串
						b.putString("filename", fileName);
						result.putExtras(b);
						// Result code 2 carries "file" as the current directory and "filename"
						// exactly as it was received.
						MyFileManager.this.setResult(2, result);
						finish();
					}
				});
		((Button) findViewById(R.id.cancelfile))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		showDirectory(rootPath);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes filePaths in the same order as the adapter's rows; taps on plain
		// files do nothing.
		File file = new File(filePaths.get(position));
		if (file.isDirectory()) {
			currentPath = filePaths.get(position);
			showDirectory(filePaths.get(position));
		}
	}

	/**
	 * 显示指定目录下的文件
	 */
	private void showDirectory(String path) {
		pathView.setText(path);
		fileNames = new ArrayList<String>();
		filePaths = new ArrayList<String>();
		File file = new File(path);
		File[] fileItems = file.listFiles();
		// Outside the root, two rows come first: "b1" leads to rootPath and "b2" to the parent. A
		// subdirectory with three children therefore lists five rows, with positions 0 and 1 being
		// these two.
		if (!path.equals(rootPath)) {
			fileNames.add("b1");
			filePaths.add(rootPath);

			fileNames.add("b2");
			filePaths.add(file.getParent());
		}

		// 目录不可读时 listFiles 返回 null
		if (fileItems != null) {
			for (int i = 0; i < fileItems.length; i++) {
				File tempFile = fileItems[i];
				fileNames.add(tempFile.getName());
				filePaths.add(tempFile.getPath());
			}
		}
		FileListAdapter adapter = new FileListAdapter(MyFileManager.this,
				fileNames, filePaths);
		setListAdapter(adapter);
	}
}
