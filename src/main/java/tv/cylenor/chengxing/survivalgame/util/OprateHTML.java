package tv.cylenor.chengxing.survivalgame.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import tv.cylenor.chengxing.survivalgame.data.OptionItem;
import tv.cylenor.chengxing.survivalgame.data.Paragraph;
import tv.cylenor.chengxing.survivalgame.data.SectionContent;

/**
 * Fills a book page (the asset demo_version_3.html or a page of the same skeleton) on a jsoup
 * Document: title, meta tags, the elements #book_name, #author, #create_time, #create_info, and
 * one div.stage per passage inside #stages. The page shows the stage with class "show" and
 * switches to the stage an option's link (#label) names.
 */
public class OprateHTML {
	String htmlPath;

	public OprateHTML(String htmlPath) {
		this.htmlPath = htmlPath;
	}

	// 标题：书名 - 作者
	public void setTitleWithAuthor(Document doc, String author, String bookName, String createTime) {
		doc.title(bookName + " - 作者：" + author);
		setText(doc, "book_name", bookName);
		setText(doc, "create_time", createTime);
	}

	public void setAuthor(Document doc, String author) {
		setText(doc, "author", author);
	}

	// keywords 和 description
	public void setMetaTags(Document doc, String bookName, String author, String intro) {
		metaTag(doc, "keywords").attr("content", bookName + "," + author + ",生存游戏编辑器,生存游戏,游戏书");
		metaTag(doc, "description").attr("content", bookName + ", 作者" + author + "," + intro);
	}

	public void setCreateInfo(Document doc, String bookName, String author) {
		setText(doc, "create_info", "《" + bookName + "》 作者：" + author + "，由生存游戏编辑器生成");
	}

	// An empty url leaves the page's own background.
	public void setBackground(Document doc, String url) {
		if (url != null && !url.isEmpty()) {
			doc.body().attr("style", "background-image:url('" + url + "');background-size:cover;");
		}
	}

	/**
	 * Replaces the stages with one per passage: its chapter name (none for "&nbsp;"), its text and
	 * images in order, and each option as a link to its target passage's label. The stage whose
	 * label is firstLabel is the one shown first.
	 */
	public void fillStages(Document doc, String firstLabel, List<Paragraph> paragraphs) {
		Element stages = doc.getElementById("stages");
		if (stages == null) {
			stages = doc.body().appendElement("div").attr("id", "stages");
		}
		stages.empty();
		// An option keeps its target's id; the short form has no label, so labels come from here.
		Map<Integer, String> labels = new HashMap<Integer, String>();
		for (Paragraph paragraph : paragraphs) {
			labels.put(paragraph.getId(), paragraph.getLabel());
		}
		for (Paragraph paragraph : paragraphs) {
			Element stage = stages.appendElement("div").attr("id", paragraph.getLabel()).addClass("stage");
			if (paragraph.getLabel().equals(firstLabel)) {
				stage.addClass("show");
			}
			String chapterName = paragraph.getChapter().getName();
			if (chapterName != null && !chapterName.isEmpty() && !chapterName.equals("&nbsp;")) {
				stage.appendElement("h3").addClass("chapter").text(chapterName);
			}
			for (SectionContent item : paragraph.getSection().getContents()) {
				if (item.getType() == 0) {
					stage.appendElement("img").attr("src", item.getText());
				} else {
					stage.appendElement("p").text(item.getText().replace("&nbsp;", "\u00a0"));
				}
			}
			Element options = stage.appendElement("div").addClass("options");
			for (OptionItem option : paragraph.getItemList()) {
				String target = labels.get(option.getTargetParaId());
				if (target == null) {
					target = option.getTargetParaLabel();
				}
				options.appendElement("a").attr("href", "#" + target).text(option.getText());
			}
		}
	}

	/**
	 * Writes the document as UTF-8 html to path; file, the page it was read from, is replaced.
	 */
	public void saveDocument(File file, String path, Document doc) throws IOException {
		if (file.exists()) {
			file.delete();
		}
		doc.outputSettings().charset("UTF-8");
		Writer writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
		try {
			writer.write(doc.outerHtml());
		} finally {
			writer.close();
		}
	}

	// A page without the element is left as it is.
	private void setText(Document doc, String id, String text) {
		for (Element element : doc.select("#" + id)) {
			element.text(text);
		}
	}

	private Element metaTag(Document doc, String name) {
		Element meta = doc.head().selectFirst("meta[name=" + name + "]");
		if (meta == null) {
			meta = doc.head().appendElement("meta").attr("name", name);
		}
		return meta;
	}
}
