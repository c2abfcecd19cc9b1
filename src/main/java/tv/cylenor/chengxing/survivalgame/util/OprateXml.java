/*
 * Stores and edits one game book as an XML file at filePath, and publishes it into an HTML page at
 * htmlPath. createFile writes the skeleton: root with templateVersion, meta (bookInfo, background,
 * cover, title, keywords, description), tags, roleSetting/player and content, where content holds
 * one passage element per paragraph. Nearly every other method re-reads the whole file with the
 * shared saxReader, walks down from the root by element name, and then either builds data objects
 * or edits the tree and writes all of it back through saveDocument, so no state is kept between
 * calls. Those methods dereference the skeleton elements without null checks, so createFile, or a
 * file of the same shape, must come first. generateHtml joins several of these reads and hands the
 * results to OprateHTML, which fills the HTML page that restoreDemoHtml can first reset from a
 * bundled asset.
 */
package tv.cylenor.chengxing.survivalgame.util;

import android.content.Context;
import android.util.Xml;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.jsoup.Jsoup;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

import tv.cylenor.chengxing.survivalgame.data.Chapter;
import tv.cylenor.chengxing.survivalgame.data.ComesPara;
import tv.cylenor.chengxing.survivalgame.data.IF;
import tv.cylenor.chengxing.survivalgame.data.IfInfo;
import tv.cylenor.chengxing.survivalgame.data.Meta;
import tv.cylenor.chengxing.survivalgame.data.OptionItem;
import tv.cylenor.chengxing.survivalgame.data.Paragraph;
import tv.cylenor.chengxing.survivalgame.data.Role;
import tv.cylenor.chengxing.survivalgame.data.Section;
import tv.cylenor.chengxing.survivalgame.data.SectionContent;
import tv.cylenor.chengxing.survivalgame.data.Tag;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;

/**
 * One instance is bound to one book: filePath names the XML file and htmlPath names the page that
 * generateHtml fills.
 */
public class OprateXml implements IConstants {
	/**
	 * Path of the book XML; almost every method reads it afresh and write methods overwrite it in
	 * full.
	 */
	String filePath;
	/**
	 * Set only by the three-argument constructor and null otherwise; generateHtml and
	 * restoreDemoHtml open it, and every parsed OptionItem carries it.
	 */
	String htmlPath;
	/**
	 * Used only for the Toast in createFile and for the asset in restoreDemoHtml.
	 */
	Context context;
	//获取saxreader 用来解析xml
	SAXReader saxReader = new SAXReader();

	{
		// 不加载外部实体
		saxReader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				// Any DTD or external entity named in a book file resolves to an empty input, so
				// parsing never opens another file or a URL for it.
				return new InputSource(new StringReader(""));
			}
		});
	}

	/**
	 * createTime is formatted once, when the object is built, so createFile stamps the time this
	 * OprateXml was constructed, not the time of the call.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	// 获取当前系统时间（）
	String createTime = dateFormat.format(new Date());

	/**
	 * htmlPath stays null with this constructor, so generateHtml and restoreDemoHtml need the
	 * other one.
	 */
	public OprateXml(Context context, String filePath) {
		this.filePath = filePath;
		this.context = context;
	}

	/**
	 * Use this form when the book will be published or its HTML reset.
	 */
	public OprateXml(Context context, String filePath, String htmlPath) {
		this.context = context;
		this.filePath = filePath;
		this.htmlPath = htmlPath;
	}

	/*
	 * 初始化xml
	 */
	public boolean createFile(String version, String authorName,
			String authId, String bgImage, String bookName) {

		// flag becomes true as soon as no file is found, before creation is tried, so true means
		// only that nothing existed at filePath when the call began.
		boolean flag = false;
		File file = new File(filePath);
		try {
			if (file.exists()) {
				// An existing book is never overwritten: the user is told, and false is returned.
				Toast.makeText(context, "该文件已存在！", Toast.LENGTH_SHORT).show();
			} else {
				flag = true;
				if (file.createNewFile()) {
					FileOutputStream fileOutputStream = new FileOutputStream(
							file);
					// The Android serializer streams tags in order; each startTag must be closed
					// by the matching endTag in reverse order, and the nested braces below mirror
					// that tree.
					XmlSerializer serializer = Xml.newSerializer();
					serializer.setOutput(fileOutputStream, "UTF-8");
					serializer.startDocument("UTF-8", null);// 设置文件编码
					// The element names written here are the exact names later methods look up
					// with element(...), so renaming one here breaks those readers.
					serializer.startTag(null, "root");
					{
						{
							serializer.startTag(null, "templateVersion");
							{
								serializer.startTag(null, "version");
								serializer.text(version);

								serializer.endTag(null, "version");
							}
							serializer.endTag(null, "templateVersion");
						}

						{
							serializer.startTag(null, "meta");
							{
								{
									serializer.startTag(null, "bookInfo");
									{
										// id
										{
											serializer.startTag(null, "id");
											// -1 marks a book that has no id yet; setBookId later
											// replaces it.
											serializer.text("-1");
											serializer.endTag(null, "id");
										}

										// createTime

										{
											serializer.startTag(null,
													"createTime");
											// createTime and updateTime start equal; setCoverUrl,
											// setBookIntro, setBookVersion and updateBookMeta
											// later refresh only updateTime.
											serializer.text(createTime);
											serializer.endTag(null,
													"createTime");
										}
										// updateTime

										{
											serializer.startTag(null,
													"updateTime");
											serializer.text(createTime);
											serializer.endTag(null,
													"updateTime");
										}

										// Author
										{
											serializer.startTag(null, "author");
											serializer.text(authorName);
											serializer.endTag(null, "author");
										}

										// authorId
										{
											serializer.startTag(null,
													"authorId");
											serializer.text(authId);
											serializer.endTag(null, "authorId");
										}

										// bookName
										{
											serializer.startTag(null,
													"bookName");
											serializer.text(bookName);
											serializer.endTag(null, "bookName");
										}

										// bookIntro
										{
											serializer.startTag(null,
													"bookIntro");
											// bookIntro, wordCount, chapCount and passCount start
											// empty; getMeta tests the three counts for emptiness
											// before parsing them, so these blanks read as
											// defaults.
											serializer.text("");
											serializer.endTag(null,
													"bookIntro");
										}

										// version
										{
											serializer.startTag(null, "version");
											// The book's own version starts at "1" and is kept
											// apart from the templateVersion value passed in as
											// version.
											serializer.text("1");
											serializer.endTag(null, "version");
										}

										// client type
										{
											serializer.startTag(null,
													"clientType");
											serializer.text("android");
											serializer.endTag(null,
													"clientType");
										}

										// wordCount
										{
											serializer.startTag(null,
													"wordCount");
											serializer.text("");
											serializer.endTag(null,
													"wordCount");
										}

										// chapCount
										{
											serializer.startTag(null,
													"chapCount");
											serializer.text("");
											serializer.endTag(null, "chapCount");
										}

										// passCount
										{
											serializer.startTag(null,
													"passCount");
											serializer.text("");
											serializer.endTag(null, "passCount");
										}

									}
									serializer.endTag(null, "bookInfo");

								}

								{
									serializer.startTag(null, "background");
									{
										serializer.startTag(null, "url");
										serializer.text(bgImage);
										serializer.endTag(null, "url");
									}
									serializer.endTag(null, "background");
								}

								{

									serializer.startTag(null, "cover");
									{
										serializer.startTag(null, "url");
										serializer.text("");
										serializer.endTag(null, "url");
									}
									serializer.endTag(null, "cover");
								}

								{
									serializer.startTag(null, "title");
									// The title, keywords and description stay fixed until
									// updateBookMeta rebuilds them from the book and author names.
									serializer.text("生存游戏 - 生存游戏编辑器");
									serializer.endTag(null, "title");

								}
								{
									serializer.startTag(null, "keywords");
									serializer.text("编辑器,生存游戏,游戏书,青山客");
									serializer.endTag(null, "keywords");
								}
								{
									serializer.startTag(null, "description");
									serializer
											.text("为生存爱好者而作，由生存游戏编辑器提供发布支持");
									serializer.endTag(null, "description");

								}

							}
							serializer.endTag(null, "meta");

						}
						{
							// tags, player and content start empty; saveTags, saveRoles and
							// addPassage fill them later.
							serializer.startTag(null, "tags");
							serializer.endTag(null, "tags");
						}
						{
							serializer.startTag(null, "roleSetting");
							{
								{
									serializer.startTag(null, "player");
									serializer.endTag(null, "player");
								}
							}
							serializer.endTag(null, "roleSetting");
						}
						{
							serializer.startTag(null, "content");
							serializer.endTag(null, "content");
						}
					}
					serializer.endTag(null, "root");

					// endDocument closes anything still open, and flush pushes buffered text into
					// the stream before it is closed.
					serializer.endDocument();
					serializer.flush();
					fileOutputStream.close();

				}
			}
		} catch (Exception e) {

		}
		return flag;
	}

	/*
	 * 封面相关
	 */

	// 设置封面
	public void setCoverUrl(String coverUrl) {
		//更新文件修改时间
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// This uses its own formatter so the stamp is the time of this call, not the construction
		// time held in the field.
		String modifyTime = dateFormat.format(new Date());
		try {
			// The edits below touch only the in-memory tree; they reach the file only through
			// saveDocument at the end.
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element meta = root.element("meta");
			Element bookInfo = meta.element("bookInfo");
			bookInfo.element("updateTime").setText(modifyTime);
			bookInfo.element("clientType").setText("android");
			Element cover = meta.element("cover");
			cover.element("url").setText(coverUrl);
			saveDocument(document);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	// 获取封面，封面为空返回空字符串

	public String getCover() {
		// The empty default is what comes back when the file cannot be parsed, because only
		// DocumentException is caught.
		String coverUrl = "";
		try {
			Document document = saxReader.read(new File(filePath));
            Element root = document.getRootElement();
            Element meta = root.element("meta");
            Element cover = meta.element("cover");
            coverUrl = cover.element("url").getText();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return coverUrl;
	}
	/*
	 * 标签tags相关
	 */

	// 获取所有标签
	public List<Tag> getTags() {
		// Tags come back in document order; a non-numeric id throws NumberFormatException, which
		// is not caught here.
		List<Tag> tagList = new ArrayList<Tag>();
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();

			Element tags = root.element("tags");
			List<Element> elements = tags.elements();
			for (Element element : elements) {
				int tagId = Integer.parseInt(element.element("id").getText());
				String tagName = element.element("name").getText();
				Tag tag = new Tag(tagId,tagName);
				tagList.add(tag);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return tagList;
	}

	// 保存标签,传入标签id和name,保存的时候不用判断是否重复了 总是保存总是新建
	public void saveTags(List<Tag> tagList) {
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element tags = root.element("tags");
			// Clearing first makes this a full replacement: the list passed in becomes the whole
			// tags content, an empty list leaves tags empty, and duplicates are written as given.
			tags.clearContent();
			for (Tag tag:tagList) {
				Element tagElement = tags.addElement("tag");
				tagElement.addElement("id").setText(tag.getTagId()+"");
				tagElement.addElement("name").setText(tag.getTagName());
			}
			saveDocument(document);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
	/*
	 * 主角相关
	 */

	// 保存主角属性，更新所有，不做更新指定项
	public void saveRoles(List<Role> roleList) {
		try {
			Document document = saxReader.read(new File(filePath));
            Element root = document.getRootElement();
            Element roleSetting = root.element("roleSetting");
            Element player = roleSetting.element("player");
            // As with tags, every stored attribution is dropped and rewritten from roleList, so
            // callers must pass the complete set.
            player.clearContent();
            for (Role role:roleList) {
            	Element attr = player.addElement("attribution");
            	attr.addElement("id").setText(role.getId() + "");
            	attr.addElement("name").addText(role.getName());
            	attr.addElement("type").addText(role.getType());
            	// findRole and getRoles read value back with Integer.parseInt, so it must
            	// stringify as an integer.
            	attr.addElement("value").addText(role.getValue() + "");
			}
            saveDocument(document);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	// 查找主角属性，根据id
	public Role findRole(int id) {
		// Every attribution is scanned without stopping early, so when two share an id the last
		// one wins; null comes back when none matches or the file cannot be parsed.
		Role role = null;
		int roleId;
		String type;
		String name;
		int value;
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();

			Element roleSetting = root.element("roleSetting");

			Element player = roleSetting.element("player");

			List<Element> lElements = player.elements();
			for (Element element : lElements) {
				if (Integer.parseInt(element.element("id").getText()) == id) {
					roleId = Integer.parseInt(element.element("id").getText());
					name = element.element("name").getText();
					type = element.element("type").getText();
					value = Integer.parseInt(element.element("value").getText());
					// The constructor takes type before name, the reverse of the order the
					// elements are written in saveRoles.
					role = new Role(roleId, type, name, value);
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return role;
	}

	// 获取所有Role
	public List<Role> getRoles() {
		// One Role per attribution, in document order; the getOptionEvents and getEventInfos
		// lookups go through findRole, which reads the file again on each call.
		List<Role> rolesList = new ArrayList<Role>();
		int roleId;
		String type;
		String name;
		int value;
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element roleSetting = root.element("roleSetting");
			Element player = roleSetting.element("player");

			List<Element> lElements = player.elements();
			for (Element element : lElements) {
				roleId = Integer.parseInt(element.element("id").getText());
				name = element.element("name").getText();
				type = element.element("type").getText();
				value = Integer.parseInt(element.element("value").getText());
				Role role = new Role(roleId, type, name, value);
				rolesList.add(role);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return rolesList;
	}

	/*
	 * 段落相关
	 */
	//新建段落
	public void addPassage(int passageId) {
		// The new passage is appended with no check for an existing id; hasPassage or
		// getMaxPassageId let a caller choose one that is unused.
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element content = root.element("content");
			Element passage = content.addElement("passage");
			passage.addElement("id").setText(passageId+"");
			// The label is derived from the id, for example 7 gives "p_7"; generateHtml starts the
			// story at "p_1".
			passage.addElement("label").addText("p_"+passageId);
			passage.addElement("wordCount").addText(0+"");
			// event, section and option start empty but must be present, because the readers call
			// elements() on them without null checks.
			passage.addElement("event");

			Element chapter = passage.addElement("chapter");
			Element chapter_id = chapter.addElement("id");
			Element chapter_name = chapter.addElement("name");

			// A new passage's chapter id equals its passage id.
			chapter_id.addText(passageId+"");
			// "&nbsp;" is stored as literal text and marks an unnamed chapter. dom4j escapes the
			// ampersand on write and getText returns "&nbsp;" again. getNamedChapterCount and
			// updatePassage rely on this exact string.
			chapter_name.addText("&nbsp;");
			passage.addElement("section");
			passage.addElement("option");
			saveDocument(document);
		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}
	//删除段落
	public void removePassage(int id) {
		// Every passage with this id is removed; options in other passages whose targetPassId
		// points here are left as they are and still count in getComesParas.
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element content = root.element("content");
			List<Element> elements = content.elements();
			for (Element passageElement : elements) {
				if (readId(passageElement) == id) {
					content.remove(passageElement);
				}
			}
			saveDocument(document);

		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	//获取段落数
	public int getPassageCount() {
		// Every child of content is counted, whatever its id.
		int passageCount = 0;
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element passage_record = root.element("content");
			List<Element> elements = passage_record.elements();
			passageCount = elements.size();

		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return passageCount;
	}
	//获取含章节名称段落数
	public int getNamedChapterCount() {
		// A passage is counted as a chapter start only when its chapter name was changed from the
		// placeholder written by addPassage.
		int namedChapCount = 0;
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element passage_record = root.element("content");
			List<Element> elementList = passage_record.elements();
			for (Element element : elementList) {
				// Only passages whose chapter name differs from the "&nbsp;" placeholder are
				// counted.
				if (!element.element("chapter").element("name").getText().equals("&nbsp;")) {
					namedChapCount ++;
				}
			}

		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return namedChapCount;
	}

	// 获取最大段落id
	public int getMaxPassageId() {
		// Starting at 0 means an empty book returns 0, and negative ids never raise the maximum.
		int maxPassageId = 0;
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element passage_record = root.element("content");
			List<Element> elements = passage_record.elements();
			for (Element element : elements) {
				int elementId = Integer
						.parseInt(element.element("id").getText());
				if (elementId > maxPassageId) {
					maxPassageId = elementId;
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return maxPassageId;
	}

	//判断是否含有某段落
	public boolean hasPassage(int passageId) {
		// The loop runs over all passages and sets the flag on any match.
		boolean hasPass = false;
		int elementId;
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element passage_records = root.element("content");
			List<Element> elements = passage_records.elements();
			for (Element element : elements) {
				elementId = Integer.parseInt(element.element("id").getText());
				if (elementId == passageId) {
					hasPass = true;
				}
			}
			saveDocument(document);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return hasPass;
	}

	//获取特定段落的所有内容
	public Paragraph getParagraph(int passageId) {
		// Null is returned when no passage has this id; if several do, the last one parsed is
		// returned.
		Paragraph paragraph = null;

		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element content = root.element("content");
			List<Element> elements = content.elements();
			for (Element element : elements) {
				if (readId(element) == passageId) {

					int _passageId;
					String _passageLabel = null;
					Chapter _chapter;
					int _chapterId = 0;
					String _chapterName = null;
					Section _section = null;
					List<SectionContent> _contentList = new ArrayList<SectionContent>();
					List<OptionItem> _optionItemList = new ArrayList<OptionItem>();
					int _wordCount = 0;

					//段落id
					_passageId = Integer.parseInt(element.element("id").getText());
					//段落label
					_passageLabel = element.element("label").getText();
					//段落字数
					_wordCount = Integer.parseInt(element.element("wordCount").getText());

					//段落章节id
					String chapterIdStr = element.element("chapter").element("id")
							.getText();

					// An empty chapter id reads as 0 rather than throwing in parseInt.
					if (chapterIdStr == null || chapterIdStr.isEmpty()) {
						_chapterId = 0;
					} else {
						_chapterId = Integer.parseInt(chapterIdStr);
					}
					//段落章节名
					_chapterName = element.element("chapter").element("name")
							.getText();

					_chapter = new Chapter(_chapterId, _chapterName);


					// 正确设置其section
					Element sectionE = element.element("section");
					// img children become type 0 and text children type 1; empty items and any
					// other element names are skipped, so they vanish on the next updatePassage.
					if (!(sectionE.elements().size() == 0)) {
						List<Element> sectionContentList = sectionE.elements();
						for (Element sectionItem : sectionContentList) {
							if (sectionItem.getName().equals("img")) {
								String imgUrl = sectionItem.getText();
								if (!imgUrl.equals("")) {
									_contentList.add(new SectionContent(0, imgUrl));
								}
							} else if (sectionItem.getName().equals("text")) {
								String text = sectionItem.getText();
								if (!text.equals("")) {
									_contentList.add(new SectionContent(1, text));
								}
							}
						}
					}
					_section = new Section(_contentList);

					// 正确设置option
					Element option = element.element("option");
					for (Element optionItem : option.elements())
					{
						// More than two children marks the full form that updatePassage writes
						// (id, targetPassId, targetPassLabel, text, event); smaller items yield
						// only the id and target, with an empty label.
						if (optionItem.elements().size() > 2) {
							int optionId = Integer.parseInt(optionItem.element("id").getText());
							int targetId = Integer.parseInt(optionItem.element("targetPassId").getText());
							String targetLabel = optionItem.element("targetPassLabel").getText();
							String text = optionItem.element("text").getText();
							if (text.isEmpty()) {
								// An empty option text is replaced by the placeholder prompt; if
								// these items are passed back to updatePassage, that prompt is
								// saved as real text.
								text ="添加选项文字...";
							}
							// Each option carries both file paths, so it can reach the same book
							// files.
							OptionItem parsedOption = new OptionItem(optionId, targetId, targetLabel, text,filePath,htmlPath);
							_optionItemList.add(parsedOption);
						} else {
							int optionId = Integer.parseInt(optionItem.element(
									"id").getText());
							int targetId = Integer.parseInt(optionItem
									.element("targetPassId").getText());
							String text = "添加选项文字...";
							OptionItem parsedOption = new OptionItem(optionId,
									targetId, "", text,filePath,htmlPath);
							_optionItemList.add(parsedOption);
						}
					}

					// The passage is built inside the loop, so the last passage with a matching id
					// is the one returned.
					paragraph = new Paragraph(_passageId, _passageLabel, _wordCount,
							_chapter, _section, _optionItemList);
				}

			}

		} catch (DocumentException e) {
			e.printStackTrace();
		}

		return paragraph;
	}
	//获取所有段落内容
	public List<Paragraph> getParagraphs() {
		// Parses every passage exactly as getParagraph does, in document order; one malformed
		// passage makes the whole call throw, since only DocumentException is caught.
		List<Paragraph> paragraphList = new ArrayList<>();

		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element content = root.element("content");
			List<Element> elements = content.elements();
			for (Element element : elements){
				//段落内容其实永远就那几块

				int _passageId ;
				String _passageLabel = null;
				Chapter _chapter;
				int _chapterId= 0;
				String _chapterName = null;
				Section _section = null;
				List<SectionContent> _contentList = new ArrayList<SectionContent>();
				List<OptionItem> _optionItemList = new ArrayList<OptionItem>();
				int _wordCount = 0;

				//设置段落id
				_passageId = Integer.parseInt(element.element("id").getText());
				//设置段落label
				_passageLabel = element.element("label").getText();
				//设置段落字数
				_wordCount = Integer.parseInt(element.element("wordCount")
						.getText());

				//设置段落章节id
				String chapterIdStr = element.element("chapter").element("id")
						.getText();

				if (chapterIdStr == null || chapterIdStr.isEmpty()) {
					_chapterId = 0;
				} else {
					_chapterId = Integer.parseInt(chapterIdStr);
				}
				//段落章节名
				_chapterName = element.element("chapter").element("name").getText();

				_chapter = new Chapter(_chapterId, _chapterName);


				//设置段落文本内容
				Element sectionE = element.element("section");
				// Same section rules as getParagraph: type 0 for img, type 1 for text, empty items
				// dropped.
				if (!(sectionE.elements().size() ==0)) {
					List<Element> sectionContentList = sectionE.elements();
					for (Element sectionItem : sectionContentList) {
						if (sectionItem.getName().equals("img")) {
							String imgUrl = sectionItem.getText();
							if (!imgUrl.equals("")) {
								_contentList.add(new SectionContent(0, imgUrl));
							}

						} else if (sectionItem.getName().equals("text")) {
							String text = sectionItem.getText();

							if (!text.equals("")) {
								_contentList.add(new SectionContent(1, text));
							}
						}

					}
				}
				_section = new Section(_contentList);

				//设置段落选项


				Element option = element.element("option");
				for (Element optionItem : option.elements())
				{
					// Options follow the same two forms as in getParagraph; a target label is read
					// only from items with more than two children.
					if (optionItem.elements().size() > 2) {
						int optionId = Integer.parseInt(optionItem.element("id").getText());
						int targetId = Integer.parseInt(optionItem.element("targetPassId").getText());
						String targetLabel = optionItem.element("targetPassLabel").getText();
						String text = optionItem.element("text").getText();
						if (text.isEmpty()) {
							text = "添加选项文字...";
						}
						OptionItem parsedOption = new OptionItem(optionId, targetId, targetLabel, text,filePath,htmlPath);
						_optionItemList.add(parsedOption);
					} else {
						int optionId = Integer.parseInt(optionItem.element(
								"id").getText());
						int targetId = Integer.parseInt(optionItem
								.element("targetPassId").getText());
						String text = "添加选项文字...";
						OptionItem parsedOption = new OptionItem(optionId,
								targetId, "", text,filePath,htmlPath);
						_optionItemList.add(parsedOption);
					}
				}
				// One Paragraph per passage element, duplicates included.
				Paragraph paragraph = new Paragraph(_passageId, _passageLabel,
						_wordCount, _chapter, _section, _optionItemList);
				paragraphList.add(paragraph);
			}

		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return paragraphList;
	}
	//更新段落内容
	public void updatePassage(int passageId, int wordCount, String chapterName,
							  Section _section, List<OptionItem> optionItemList) {
		// Only the passage with this id changes: word count, chapter name, section and options are
		// rewritten, while id, label, chapter id and the passage event are kept.
		try {

			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element content = root.element("content");
			List<Element> elements = content.elements();
			for (Element element : elements) {
				// A null chapterName throws here. An empty one is stored as the "&nbsp;"
				// placeholder.
				if (readId(element) == passageId) {
					//更新字数
					element.element("wordCount").setText(wordCount + "");
					// 更新章节
					Element chapter = element.element("chapter");
					Element chapName = chapter.element("name");
					if (chapterName.equals("")) {
						chapName.setText("&nbsp;");
					} else {
						chapName.setText(chapterName);
					}

					Element sectionE = element.element("section");
					// The section is rebuilt from _section in order; type 0 becomes img and every
					// other type becomes text.
					sectionE.clearContent();
						for (SectionContent sectionItem : _section.getContents()) {
						if (sectionItem.getType() == 0) {
							sectionE.addElement("img").setText(sectionItem.getText());
						} else {
							// Each space becomes the literal text "&nbsp;", and the readers never
							// turn it back. So "a b" (length 3) is stored and later read as
							// "a&nbsp;b" (length 8), and getTotalWordCount counts the 8.
							sectionE.addElement("text").setText(sectionItem.getText().replaceAll(" ","&nbsp;"));
						}
					}

					Element option = element.element("option");
					// Options are rebuilt from optionItemList, so options left out of the list are
					// removed from the passage.
					option.clearContent();
					for (OptionItem optionItem : optionItemList) {
						Element item = option.addElement("item");
						item.addElement("id").setText(optionItem.getId() + "");
						item.addElement("targetPassId").setText(optionItem.getTargetParaId() + "");
						item.addElement("targetPassLabel").setText(optionItem.getTargetParaLabel());
						item.addElement("text").setText(optionItem.getText());
						// 设置选项事件属性
						Element event = item.addElement("event");

						// Existing conditions are carried over by reading them from disk with
						// getOptionEvents; this works because the file still holds the old options
						// until saveDocument runs below. An id that is new gets an empty event,
						// and conditions whose attribute has no Role are dropped.
						List<IF> conditions = getOptionEvents(passageId,optionItem.getId());
						for (IF ifInfo : conditions) {
							Element conditionItem = event.addElement("item");
							conditionItem.addElement("attrId").setText(ifInfo.getAttrId() + "");
							conditionItem.addElement("triggerValue").setText(ifInfo.getValue() + "");
							conditionItem.addElement("condition").setText(ifInfo.getType());
						}
					}
				}
			}
			saveDocument(document);

		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}
	//更新段落事件集合
	public void updateEvents(int passageId, List<IfInfo> ifInfoList) {
	// Replaces the passage-level event list with ifInfoList, each item holding an attribute id and
	// a value change.
	try {
		Document document = saxReader.read(new File(filePath));
		Element root = document.getRootElement();
		Element content = root.element("content");
		List<Element> elements = content.elements();
		for (Element element : elements) {
			if (readId(element) == passageId) {
				// Clearing first means an empty list removes all events of the passage.
				Element event = element.element("event");
				event.clearContent();
				for (IfInfo info:ifInfoList) {
					Element item = event.addElement("item");
					item.addElement("attrId").setText(info.getAttrId()+"");
					item.addElement("valueChange").setText(info.getValueChange()+"");
				}



			}
			saveDocument(document);
		}

	} catch (DocumentException e) {
		e.printStackTrace();
	}

}
	//更新选项文字
	public void updateOptionText(int passageId, OptionItem optionItem)
	{
		// Only the text of the option with a matching id changes; its target and events are kept
		// as they are.
		try
		{
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element content = root.element("content");
			List<Element> elements = content.elements();
			for (Element element : elements) {
				if (readId(element) == passageId) {
					//更新选项文字
					Element option = element.element("option");
					for (Element itemElem:option.elements()) {
						if (optionItem.getId() == readOptionId(itemElem)) {
							itemElem.element("text").setText(optionItem.getText());
						}
					}
				}
			}
			saveDocument(document);
		}
		catch (DocumentException e) {
			e.printStackTrace();
		}
	}
	//更新选项相关事件条件集合
	public void updateOptionEvents(int passageId, int optionId, List<IF> ifInfoList) {
		// Replaces the condition list of one option in one passage; each item stores attrId,
		// triggerValue and condition, which getOptionEvents reads back.
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element content = root.element("content");
			List<Element> elements = content.elements();
			for (Element element : elements) {
				if (readId(element) == passageId) {
					Element option = element.element("option");
					List<Element> optionElements = option.elements();
					for (Element optionItem : optionElements) {
						if (readOptionId(optionItem) == optionId) {
							Element event = optionItem.element("event");
							// Clearing first makes ifInfoList the option's full condition set, so
							// an empty list removes every condition.
							event.clearContent();
							for (IF perIf : ifInfoList) {
								Element itemEl = event.addElement("item");
								itemEl.addElement("attrId").setText(perIf.getAttrId() + "");
								itemEl.addElement("triggerValue").setText(perIf.getValue() + "");
								itemEl.addElement("condition").setText(perIf.getType());
							}
						}
					}
				}
				saveDocument(document);
			}

		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
	//删除选项
	public void removeOption(int passageId, OptionItem optionItem) {
		// Options are matched only by id, so every option in this passage with the same id as
		// optionItem is removed.
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element passage_records = root.element("content");
			List<Element> passage_recordList = passage_records.elements();

			for (Element passageElement : passage_recordList) {
				if (readId(passageElement) == passageId) {
					Element option = passageElement.element("option");
					List<Element> optionList = option.elements();
					for (Element optionItemElement : optionList) {
						if (optionItem.getId() == readOptionId(optionItemElement)) {
							option.remove(optionItemElement);
						}
					}
				}
			}
			saveDocument(document);
		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}

	//根据选项获取事件列表
	public List<IF> getOptionEvents(int passageId, int optionId) {
		// Builds one IF per condition of the matching option, with the attribute name taken from
		// the Role of the same id; an empty list comes back when the passage or option is missing.
		List<IF> eventList = new ArrayList<>();
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			// 在段落集合中寻找是否随已含有指定id的段落
			Element passage_records = root.element("content");
			List<Element> passage_recordList = passage_records.elements();
			for (Element passageElement : passage_recordList) {
				// 是该段落
				if (readId(passageElement) == passageId) {
					// 操选项参数
					Element option = passageElement.element("option");
					// 遍历寻找相匹配的选项
					List<Element> optionEntries = option.elements();
					for (Element optionItem : optionEntries) {
						if (readOptionId(optionItem) == optionId) {

							//在当前option下读取所有event
							Element event = optionItem.element("event");
							List<Element> events = event.elements();
							for (Element ifElement : events) {
								int attrId = Integer.parseInt(ifElement.element("attrId").getText());

								int triggerValue = Integer.parseInt(ifElement.element("triggerValue").getText());
								String condition = ifElement.element("condition").getText();
								String attrName = "";
								// findRole reads the file again on each call and is called twice
								// for a found attribute; a condition whose attribute has no Role
								// is taken out of this in-memory tree and left out of the result.
								if (findRole(attrId) != null) {
									attrName = findRole(attrId).getName();
								} else {
									event.remove(ifElement);
									continue;
								}
								eventList.add(new IF(attrId, attrName, condition, triggerValue));
							}
						}
					}
				}
			}
		}catch (DocumentException e) {
			e.printStackTrace();
		}
		return eventList;
	}
	//根据段落获取事件列表
	public List<IfInfo> getEventInfos(int passageId) {
		// Same walk as getOptionEvents, but over the passage's own event list, giving attribute
		// id, value change and the attribute's Role name.
		List<IfInfo> eventInfosList = new ArrayList<IfInfo>();
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			// 在段落集合中寻找是否随已含有指定id的段落
			Element passage_records = root.element("content");
			List<Element> passage_recordList = passage_records.elements();
			for (Element passageElement : passage_recordList) {
				// 是该段落
				if (readId(passageElement) == passageId) {
					Element event = passageElement.element("event");
					List<Element> events = event.elements();
					for (Element ifElement : events) {
						int attrId = Integer.parseInt(ifElement.element("attrId").getText());
						int valueChange = Integer.parseInt(ifElement.element("valueChange").getText());
						String attrName = "";
						// An entry with no matching Role is removed from the tree read by this
						// call and skipped, so the list holds only known attributes.
						if (findRole(attrId) != null) {
							attrName = findRole(attrId).getName();

						} else {
							event.remove(ifElement);
							continue;
						}

						IfInfo ifInfo = new IfInfo(attrId,valueChange,attrName);
						eventInfosList.add(ifInfo);
					}
				}
			}
		}catch (DocumentException e) {
			e.printStackTrace();
		}
		return eventInfosList;
	}

	//获取有选项指向该段落的来源段落
	public List<ComesPara> getComesParas(int passageId) {
		// Lists every source passage that has an option pointing here; a passage with two such
		// options appears twice, and a passage whose own option points here lists itself.
		List<ComesPara> comesParaList = new ArrayList<>();
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element content = root.element("content");
			List<Element> elements = content.elements();
			for (Element element : elements) {
				Element option = element.element("option");
				for (Element optionItem : option.elements()) {
					// Only options in the full form (more than two children) count, so a two-child
					// option is ignored even when its targetPassId matches.
					if (optionItem.elements().size() > 2
							&& Integer.parseInt(optionItem.element("targetPassId").getText()) == passageId) {
						int sourceId = Integer.parseInt(element.element("id").getText());
						String chapterName = element.element("chapter").element("name").getText();
						// getParagraph reads the file again for each match; only text items are
						// joined, with no separator, and images are skipped.
						Paragraph paragraph = getParagraph(sourceId);
						// 拼接来源段落的所有文本
						String text = "";
						for (SectionContent sectionItem : paragraph.getSection().getContents()) {
							if (sectionItem.getType() == 1) {
								text = text + sectionItem.getText();
							}
						}
						comesParaList.add(new ComesPara(sourceId, chapterName, text));
					}
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return comesParaList;
	}

	//获取指向该段落的选项数
	public int getComesParaCount(int passageId) {
		// Uses the same test as getComesParas, so the count equals the number of entries that
		// method returns.
		int comesCount = 0;
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element content = root.element("content");
			List<Element> elements = content.elements();
			for (Element element : elements) {
				Element option = element.element("option");
				for (Element optionItem : option.elements()) {
					if (optionItem.elements().size() > 2
							&& Integer.parseInt(optionItem.element("targetPassId").getText()) == passageId) {
						comesCount++;
					}
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return comesCount;
	}

	/*
	 *书籍相关方法
	 */

	//获取容量估算总字数
	public int getTotalWordCount() {

		// For example, one passage with text items "ab" and "cde" and an img gives 5; an empty
		// book, or a file that cannot be parsed, gives 0.
		int wordCount = 0;
		Document document = null;
		try {
			document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element content = root.element("content");
			List<Element> elements = content.elements();
			for (Element element : elements) {
				Element sectionE = element.element("section");
				if (!(sectionE.elements().size() == 0)) {
					List<Element> sectionContentList = sectionE.elements();
					for (Element sectionItem : sectionContentList) {

						if (sectionItem.getName().equals("text")) {
							String text = sectionItem.getText();
							// This sums String.length() of text items, which counts UTF-16 chars,
							// not words. Images are not counted, and each stored "&nbsp;" adds 6.
							wordCount = wordCount + text.length();
						}

					}
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return wordCount;
	}



	//获取背景
	public String getBackground() {
		// Returns the stored background url, or "" when the file cannot be parsed.
		String url = "";
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element meta = root.element("meta");
			Element background = meta.element("background");
			url = background.element("url").getText();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return url;
	}
	//设置背景
	public void setBackground(String url) {
		// Unlike setCoverUrl, this leaves updateTime and clientType unchanged.
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element meta = root.element("meta");
			Element background = meta.element("background");
			background.element("url").setText(url);
			saveDocument(document);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
	//发布
	public void publish() {
		// Publishing does nothing beyond filling the HTML page.
		generateHtml();

	}

	// 跟新整本书
	public void updateBookMeta(String authName, String authorId, String bookName,
							   String updateTime, int version, int wordcount, int chapCount, int passageCount){
		// Overwrites every bookInfo field except id, createTime and bookIntro; the caller supplies
		// updateTime and the counts, which are not computed here.
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element meta = root.element("meta");
			Element bookInfo = meta.element("bookInfo");
			bookInfo.element("updateTime").setText(updateTime);
			bookInfo.element("author").setText(authName);
			bookInfo.element("authorId").setText(authorId);
			bookInfo.element("bookName").setText(bookName);
			bookInfo.element("version").setText(version + "");
			bookInfo.element("clientType").setText("android");
			bookInfo.element("wordCount").setText(wordcount + "");
			bookInfo.element("chapCount").setText(chapCount + "");
			bookInfo.element("passCount").setText(passageCount + "");
			// For example, bookName "A" and authName "B" give the title "A - 作者：B- 生存游戏 - 生存游戏";
			// the keywords and description are built the same way.
			meta.element("title").setText(bookName + " - 作者：" +authName + "- 生存游戏 - 生存游戏");
			meta.element("keywords").setText(bookName + "," + authName + ",生存游戏编辑器,生存游戏,游戏书,青山客");
			meta.element("description").setText(bookName + ", 作者" + authName
					+ ",为生存游戏爱好者而作，由生存游戏编辑器提供发布支持");
			saveDocument(document);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/* 获取书籍整体信息 */
	public Meta getMeta() {
		// These locals are the fallbacks; the local createTime hides the field of the same name.
		int id = 0;
		String createTime = "";
		String updateTime = "";
		String authName = "";
		String authId = "";
		String bookName = "";
		String title = "";
		String clientType = "";
		int version = 1;
		int wordcount = 0;
		int chapCount = 0;
		int passageCount = 1;
		String bgImage = "";
		String coverImage = "";
		String bookIntro = "";
		try {
            Document document = saxReader.read(new File(filePath));
            Element root = document.getRootElement();
            Element meta = root.element("meta");
            Element bookInfo = meta.element("bookInfo");
            id = Integer.parseInt(bookInfo.element("id").getText());
            createTime = bookInfo.element("createTime").getText();
            updateTime = bookInfo.element("updateTime").getText();
            authName = bookInfo.element("author").getText();
            authId = bookInfo.element("authorId").getText();
            bookName = bookInfo.element("bookName").getText();
            bookIntro = bookInfo.element("bookIntro").getText();
            clientType = bookInfo.element("clientType").getText();
			String versionText = bookInfo.element("version").getText();
			// Empty counts keep the defaults above, so a fresh file reads as version 1, wordcount
			// 0, chapCount 0 and passageCount 1.
			if (!versionText.isEmpty()) {
				version = Integer.parseInt(bookInfo.element("version").getText());
			}
			String wordCountText = bookInfo.element("wordCount").getText();
			if (!wordCountText.isEmpty()) {
				wordcount = Integer.parseInt(bookInfo.element("wordCount").getText());
			}
			String chapCountText = bookInfo.element("chapCount").getText();
			if (!chapCountText.isEmpty()) {
				chapCount = Integer.parseInt(bookInfo.element("chapCount").getText());
			}
			String passCountText = bookInfo.element("passCount").getText();
			if (!passCountText.isEmpty()) {
				passageCount = Integer.parseInt(bookInfo.element("passCount").getText());
			}

            title = meta.element("title").getText();
            bgImage = meta.element("background").element("url").getText();
            coverImage = meta.element("cover").element("url").getText();

        } catch (DocumentException e) {
            e.printStackTrace();
        }
		// A Meta is always returned; if parsing failed partway, the fields not reached keep their
		// defaults.
		Meta bookMeta = new Meta(id,createTime,updateTime,authName,bookName,title,version,clientType,authId,wordcount,chapCount,passageCount,bgImage,coverImage, bookIntro);
		return bookMeta;
	}

	/* 获取书籍版本号*/
	public int getVersion() {
		// Falls back to 1 when the version text is empty or the file cannot be parsed.
		int version = 1;
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element meta = root.element("meta");
			Element bookInfo = meta.element("bookInfo");
			String versionText = bookInfo.element("version").getText();
			if (!versionText.isEmpty()) {
				version = Integer.parseInt(bookInfo.element("version").getText());
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return version;
	}

	/* 设置书籍版本号和更新时间*/
	public void setBookVersion(int version,String updateTime) {
		// Also marks the client type as android, as the other meta writers do.
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element meta = root.element("meta");
			Element bookInfo = meta.element("bookInfo");
			bookInfo.element("updateTime").setText(updateTime);
			bookInfo.element("version").setText(version + "");
			bookInfo.element("clientType").setText("android");
			saveDocument(document);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/* 设置书籍id*/
	public void setBookId(int id) {
		// The id and the author fields are written together, with the author's nickname and user
		// id taken from UserInfoManager at call time.
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element meta = root.element("meta");
			Element bookInfo = meta.element("bookInfo");
			bookInfo.element("id").setText(id + "");
			//同时更新作者和作者id
			bookInfo.element("author").setText(UserInfoManager.getNickname());
			bookInfo.element("authorId").setText(UserInfoManager.getUserId());
			saveDocument(document);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	//获取书籍介绍
	public String getBookIntro() {
		// Returns "" for a new book, because createFile writes bookIntro empty.
		String bookIntro = "";
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element meta = root.element("meta");
			Element bookInfo = meta.element("bookInfo");
			bookIntro = bookInfo.element("bookIntro").getText();

		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return bookIntro;
	}

	// 设置书籍介绍
	public void setBookIntro(String bookIntro) {
		//更新文件修改时间
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Stamps the time of this call as updateTime along with the new intro.
		String modifyTime = dateFormat.format(new Date());
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element meta = root.element("meta");
			Element bookInfo = meta.element("bookInfo");
			bookInfo.element("bookIntro").setText(bookIntro);
			bookInfo.element("updateTime").setText(modifyTime);
			bookInfo.element("clientType").setText("android");
			saveDocument(document);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	//生成html
	public void generateHtml() {

		// Each getter below reads the file separately, so the page reflects the file as it stands
		// when each getter runs.
		Meta bookMeta = getMeta();
		String bookName = bookMeta.getBookName();
		String authName = bookMeta.getAuthName();
		String bookCreateTime = bookMeta.getCreateTime();
		String backgroundUrl = getBackground();
		List<Paragraph> paragraphList = getParagraphs();
		String bookIntro = getBookIntro();

		OprateHTML oprateHTML = new OprateHTML(htmlPath);
		// The page must already exist at htmlPath; if it does not, Jsoup.parse throws an
		// IOException, which is caught and printed, and nothing is written.
		File myhtml = new File(htmlPath);//作品路径
		try {
			org.jsoup.nodes.Document doc = Jsoup
					.parse(myhtml, "utf-8");

				oprateHTML.setTitleWithAuthor(doc, authName, bookName,
						bookCreateTime);

				oprateHTML.setAuthor(doc, authName);

				oprateHTML.setMetaTags(doc, bookName, authName, bookIntro);

				oprateHTML.setCreateInfo(doc, bookName, authName);

				oprateHTML.setBackground(doc, backgroundUrl);
				// The story is filled starting from label "p_1", the label addPassage gives
				// passage 1.
				oprateHTML.fillStages(doc, "p_1", paragraphList);
				oprateHTML.saveDocument(myhtml, htmlPath, doc);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/*
	 * 辅助方法
	 */
	// 通过element获取其ID
	public int readId(Element element) {
		// Passage ids are matched through this; a missing id element or non-numeric text throws,
		// and the callers here catch only DocumentException.
		return Integer.parseInt(element.element("id").getText());
	}



	// 读取选项id
	public int readOptionId(Element optionItem) {
		// Same parse as readId, applied to an option item's id.
		return Integer.parseInt(optionItem.element("id").getText());
	}



	//移除段落内容和option中的未知事件
	public void removeUnknownEvents() {
		// Drops every passage event and option condition whose attrId has no Role, then saves
		// once; findRole reads the file again for each entry checked.
		try {
			Document document = saxReader.read(new File(filePath));
			Element root = document.getRootElement();
			Element content = root.element("content");
			List<Element> elements = content.elements();
			for (Element passageElement : elements) {
				// 段落内普通事件
				Element event = passageElement.element("event");
				List<Element> events = event.elements();
				for (Element ifElement : events) {
					int attrId = Integer.parseInt(ifElement.element("attrId").getText());
					// A Role lookup that fails to parse also returns null, so this entry is
					// removed then too.
					if (findRole(attrId) == null) {
						event.remove(ifElement);
					}
				}

				Element option = passageElement.element("option");
				for (Element optionItem : option.elements()) {
					//遍历所有option的事件
					Element optionEvent = optionItem.element("event");
					List<Element> optionEvents = optionEvent.elements();
					for (Element ifElement : optionEvents) {
						int attrId = Integer.parseInt(ifElement.element("attrId").getText());
						if (findRole(attrId) == null) {
							optionEvent.remove(ifElement);
						}
					}
				}

			}
			saveDocument(document);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	// 把内容以xml格式写入文件
	public void saveDocument(Document document) {
		// The whole file is replaced by the pretty-printed tree; FileWriter writes in the platform
		// default charset, which on Android is UTF-8, matching the declared encoding.
		try {
			FileWriter filew = new FileWriter(filePath);
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding("UTF-8");
			XMLWriter xmlWriter = new XMLWriter(filew, format);
			xmlWriter.write(document);
			// Closing the writer flushes it and closes the FileWriter beneath it.
			xmlWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//恢复原版demo html
	public boolean restoreDemoHtml() {
		// flag is false only when an existing page cannot be deleted; in that case no copy is
		// made.
		boolean flag = false;
		try {
			//如果有，先删除
			File targetHtml = new File(htmlPath);
			if (targetHtml.exists()) {
				flag = targetHtml.delete();
			} else {
				flag = true;
			}
			//删除成功或原本不存在时复制demo
			if (flag) {
				OutputStream outputStream = new FileOutputStream(targetHtml);
				// The reset page is copied from the app asset demo_version_3.html, the template
				// generateHtml fills.
				InputStream inputStream = context.getAssets().open("demo_version_3.html");
				byte[] buffer = new byte[1024];
				int len = inputStream.read(buffer);
				// Chunks of up to 1024 bytes are copied until read returns -1 at the end of the
				// asset.
				while (len > 0) {
					outputStream.write(buffer, 0, len);
					len = inputStream.read(buffer);
				}
				outputStream.flush();
				inputStream.close();
				outputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}



}
