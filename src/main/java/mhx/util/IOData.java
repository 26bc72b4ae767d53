/*
 * Loads and saves the game's data: scenario, mission, hero, team and credit XML under ini/, the
 * per-save XML files and properties index under save/, Shift_JIS text files for the year log and
 * the mission clear list, and inverted image bytes. XML readers parse with a builder that has
 * external entities and XInclude turned off, walk getElementsByTagName results, and copy
 * attributes and text into Scene, Mission, Hero, Player, Team and GameStatus objects. Writers
 * build a fresh DOM with the private make*Tag helpers and serialize it with a default Transformer,
 * and most save methods pair with a reader that expects the same tag names, such as saveHeroXML
 * through toHeroDocument and readHeroVectorXML through putStatus. The text files end at a line
 * reading EOF, where getFileVector, readLog and readMissionInfo stop. Every method is static, and
 * the files themselves are the only state shared between calls.
 */
package mhx.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import mhx.common.FUNCTIONS;
import mhx.common.GameStatus;
import mhx.common.Hero;
import mhx.common.HeroVector;
import mhx.common.Mission;
import mhx.common.MissionParent;
import mhx.common.MissionShort;
import mhx.common.Phase;
import mhx.common.Player;
import mhx.common.Scene;
import mhx.common.Skill;
import mhx.common.Team;
import mhx.logic.factory.SkillFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * <p>タイトル: Myheroineプロジェクト</p>
 * <p>内容説明: ロード、セーブ用クラス</p>
 */
public class IOData {
	//　ifタグ用整数
	public static final int IFTAG = 0;

	/**
	 * ディレクトリをつくる
	 * @param dirName String
	 * @throws java.lang.Exception
	 */
	public static void makeDir(String dirName) throws Exception {
		// mkdir creates only the last path element and returns false, which is ignored, when the
		// directory exists or its parent is missing, so save/ must already exist before save/<id>
		// can be made.
		File dir = new java.io.File(dirName);
		dir.mkdir();
	}

	/**
	 * 指定されたヒロインのセーブファイル一式を削除する
	 * @param heroName ヒロイン情報
	 */
	public static void delFile(Object[] heroName) {
		// One try wraps the whole loop, so an exception on any entry stops the deletes for that
		// entry and for every entry after it.
		try {
			// 選択されたヒロインのファイルを削除する
			for (int i = 0; i < heroName.length; i++) {
				//　削除するヒロインのID番号を取り出す。
				String s = heroName[i].toString();
				// Each entry's toString must start with the save ID and a comma: an entry printing
				// as 3,Name gives 3, which names both the folder save/3 and the property prefix 3.
				// With no comma, indexOf gives -1 and substring throws.
				String heroID = s.substring(0,s.indexOf(","));

				//　ミッション保存ファイルの削除
				String msDataFile =  "save/" + heroID + "/" + "_mission.dat";
				File file = new File(msDataFile);
				// File.delete returns false rather than throwing when a file is absent, so a
				// partly written save is still cleared.
				file.delete();
				//　キャラクタデータの削除
				String heroDataFile =  "save/" + heroID + "/" + "_char.xml";
				file = new File(heroDataFile);
				file.delete();
				//　プレイヤーデータの削除
				String playerDataFile =  "save/" + heroID + "/" + "_player.xml";
				file = new File(playerDataFile);
				file.delete();
				//　ステータスデータの削除
				String statusDataFile =  "save/" + heroID + "/" + "_status.xml";
				file = new File(statusDataFile);
				file.delete();
				//　シーン、ログの削除
				new File("save/" + heroID + "/" + "_scene.xml").delete();
				new File("save/" + heroID + "/" + "_log.xml").delete();
				//　ディレクトリの削除
				String dirName =  "save/" + heroID;
				file = new File(dirName);
				// The folder is removed last because File.delete removes only an empty directory;
				// any file not listed above keeps the folder in place.
				file.delete();

				//　プロパティファイルを取り出す
				Properties prop = readPropertyFile();
				prop.remove(heroID + ".heroID");
				prop.remove(heroID + ".heroName");
				prop.remove(heroID + ".turn");
				prop.remove(heroID + ".mission");
				prop.remove(heroID + ".width");
				prop.remove(heroID + ".height");
				prop.remove(heroID + ".bgm");
				prop.remove(heroID + ".sound");
				prop.remove(heroID + ".guide");
				prop.remove(heroID + ".textIndex");
				prop.remove(heroID + ".cg");
				savePropertyFile(prop);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * ログの初期化を行う
	 */
	public static void initLog() {
		String filename = "ini/img_Log.dat";
		try {
			File file = new File(filename);
			// FileWriter truncates the file, so writing an empty string leaves ini/img_Log.dat at
			// zero length and readLog then finds no year at all.
			FileWriter fw = new FileWriter(file);
	        BufferedWriter bw = new BufferedWriter(fw);
	        bw.write("");
	        bw.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * ログを読み込む
	 * @param firstYear 読み込み始める開始年
	 * @param nowYear 読み込み終える終了年
	 * @return 取り出したログ
	 */
	public static Vector readLogVector(int firstYear, int nowYear) {
		// Each year from firstYear to nowYear inclusive re-reads the whole log file through
		// readLog; years with no entry give an empty string and are left out, so a vector index is
		// not a year offset. A firstYear above nowYear gives an empty vector.
		Vector log = new Vector();
		for (int i = firstYear; i <= nowYear; i++) {
			String yearLog = readLog(i);
			if (yearLog.length() > 0) {
				log.addElement(yearLog);
			}
		}
		return log;
	}

	/**
	 * 指定された年のログを読み込む
	 * @param year 読み込む年
	 * @return 取り出したログ
	 */
	public static String readLog(int year) {
		// Scans ini/img_Log.dat as Shift_JIS for a header whose first comma token is # and the
		// year, then gathers each following line until the next line starting with # or a line
		// reading EOF. Example: lines #2001, a, b, #2002 with year 2001 give 2001年, a and b, each
		// ending in a newline.
		String s = "";
		String filename = "ini/img_Log.dat";
		String line;
		int yearLog = 0;

		try {
			File file = new File(filename);
			FileInputStream fis = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(fis, "SJIS");
			BufferedReader br = new BufferedReader(isr);
			while ((line = br.readLine()) != null) {
				if (line.equals("EOF")) {
					break;
				}
				// フラグがたっている場合はログを蓄積する。
				if (yearLog != 0) {
					// 先頭が＃の場合はループを抜けて終了する。
					if (line.length() > 0 && line.charAt(0) == '#') {
						break;
					}
					s += line + "\n";
				}

				StringTokenizer st = new StringTokenizer(line, ",");
				String yearLine = FUNCTIONS.extNextToken(st);
				// 先頭が＃＋年号の場合、ログ格納フラグをたてた上で、年号を書き込む。
				if (yearLine.length() > 0 && yearLine.charAt(0) == '#') {
					// Only the number after # is compared, parsed through FUNCTIONS.extParseInt;
					// once raised, the flag stays up until the loop ends.
					if (year == FUNCTIONS.extParseInt(yearLine.substring(1))) {
						yearLog = 1;
						s += String.valueOf(year) + "年\n";
					}
				}
			}
			br.close();
			isr.close();
			fis.close();
		} catch (FileNotFoundException fe) {
			System.out.println(fe);
		} catch (IOException ie) {
			System.out.println(ie);
		} catch (Exception ex){
			ex.printStackTrace();
		}
		// On a missing or unreadable file the error is printed and the text gathered so far is
		// returned, which may be empty.
		return s;
	}

	/**
	 * ログファイルに情報をアップデートする
	 * @param addLog 今回のミッションで蓄積されたログ情報
	 */
	public static void upDateLog(String addLog) {
		// Rewrites ini/img_Log.dat as its existing lines before the EOF marker, then addLog with
		// no newline added after it; the marker line and anything after it are not written back.
		String filename =  "ini/img_Log.dat";
		try {
			// The old content must be read before the FileOutputStream below opens the same path,
			// because opening it empties the file.
			Vector log = getFileVector(filename);

			FileOutputStream fos = new FileOutputStream(filename);
			OutputStreamWriter osw = new OutputStreamWriter(fos, "SJIS");
			BufferedWriter bw = new BufferedWriter(osw);
			for (int i = 0; i < log.size(); i++) {
				bw.write(log.elementAt(i).toString());
				bw.newLine();
			}
			bw.write(addLog);
			bw.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * ファイルをコピーする
	 * @param fromFilePath Stirng
	 * @param toFilePath Stirng
	 */
	public static void copyFile(String fromFilePath, String toFilePath) {
		// Copies line by line through Shift_JIS decoding and encoding, so line endings become the
		// platform separator, the last line always gets one, and content is kept exactly only for
		// Shift_JIS text.
		File file = new File(fromFilePath);
		File newFile = new File(toFilePath);


		try {
			// createNewFile does nothing when the target exists, and the FileOutputStream below
			// truncates it either way. Errors are printed, not thrown, so the caller cannot tell a
			// failed copy from a good one.
			newFile.createNewFile();

			FileInputStream fis = new FileInputStream(fromFilePath);
			InputStreamReader isr	= new InputStreamReader(fis, "SJIS");
			BufferedReader br	= new BufferedReader(isr);

			FileOutputStream fos = new FileOutputStream(newFile);
			OutputStreamWriter osw = new OutputStreamWriter(fos, "SJIS");
			BufferedWriter bw			= new BufferedWriter(osw);

			String line;

			while ((line = br.readLine()) != null) {
				bw.write(line);
				bw.newLine();
			}
			br.close();
			bw.close();
			osw.close();
			fos.close();
			isr.close();
			fis.close();

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	//=================================================
	//　　     Scenarioｸﾗｽが持たない特種な場合の
	//    シナリオ読み込み用(If-Tag追加用)関数
	//=================================================

	/**
	 * 特種な場合のif-Tag用のSceneを返す
	 * @return Scene
	 */
	public static Scene checkIfTag() {
		// Both this method and checkTag return a new Scene built with IFTAG, which is 0, on every
		// call.
		return new Scene(IOData.IFTAG);
	}

	/**
	 * 内容チェック用
	 * @param thisIfTag Scene
	 * @return Scene
	 */
	public static Scene checkTag(Scene thisIfTag) {
		return new Scene(IOData.IFTAG);
	}

	/**
	 * "="以降の文字列を取り出す
	 * @param keyIf String
	 * @return String
	 */
	public static String getTagObject(String keyIf) {
		// The result starts at the '=' itself, not after it: x=5 gives =5, and only the first '='
		// counts, so a=b=c gives =b=c. Text with no '=' gives the string -1.
		int i = keyIf.indexOf("=");
		if(i >= 0)
			return keyIf.substring(i);
		else
			return "-1";
	}

	//=================================================
	//　　                  XML読み込み用関数
	//=================================================

	/**
	 * 外部エンティティを解決しないDocumentBuilderを得る
	 * @return DocumentBuilder
	 * @throws ParserConfigurationException
	 */
	private static DocumentBuilder newSafeDocumentBuilder()
	throws ParserConfigurationException {
		// With external general and parameter entities and XInclude off, the parser does not pull
		// in other files or URLs named inside a document; every XML reader in this class parses
		// through this builder, while getParser and the save methods use a default factory.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setXIncludeAware(false);
		return dbf.newDocumentBuilder();
	}

	/**
	 * ????.xmlを読み込む
	 * @param scenarioFile シナリオ ファイル名
	 * @param hvector　すべてのヒロイン情報
	 * @return マップを格納したＶｅｃｔｏｒ
	 * @throws java.lang.Exception
	 */
	public static Vector readScenarioXML(String scenarioFile, HeroVector hvector) throws Exception {
		// Scenario files are looked up as ini/<name>.xml.
		return readScenarioXML(scenarioFile,hvector,"ini/");
	}


	/**
	 * ????.xmlを読み込む
	 * @param scenarioFile String
	 * @param hvector HeroVector
	 * @param folder String
	 * @return Vector
	 * @throws java.lang.Exception
	 */
	public static Vector readScenarioXML(String scenarioFile, HeroVector hvector, String folder)
	throws Exception {
		// Each scene element in the file, at any depth, becomes one Scene in document order.
		// folder is joined to the name with no separator, so it must end with a slash, as ini/
		// does.
		Vector result = new Vector(); 	 // 全シーンを保持するVectorコレクション
		// initAllScene runs before parsing, so every hero's scene list is reset even when the
		// parse then fails.
		hvector.initAllScene(); // すべてのヒロインの個別シーン配列を初期化する
		// This Mission, named after the file, is the default for every scene; readScene swaps it
		// for one scene when that scene has a mission attribute.
		Mission mission = new Mission(scenarioFile);

		//　XMLからDocumentBuilderを生成し、ドキュメント化(DOM処理)する
		DocumentBuilder db = newSafeDocumentBuilder();
		Document document = db.parse(new File(folder + scenarioFile + ".xml"));
		Element root = document.getDocumentElement();

		//　XMLからsceneタグをすべて抜き取る
		NodeList nodeList = root.getElementsByTagName("scene");
		//　Scene リスト作成
		for(int i=0; i<nodeList.getLength(); i++) {
			Element sceneElem = (Element)nodeList.item(i);
			Scene scene = readScene(sceneElem,mission,hvector);
			result.add(scene);
		}
		 return result;
   }

   /**
   * シナリオデータから、Elementの中の各属性を取り出す
   * @param sceneElem Element
   * @param mission Mission 現在進行中のミッション
   * @param hvector HeroVector
   * @return Scene
   */
  private static Scene readScene(Element sceneElem, Mission mission, HeroVector hvector) {
	  // DOM getAttribute returns an empty string for a missing attribute, so id must be present
	  // and numeric, or parseInt throws and the whole scenario read fails.
	  String sID = sceneElem.getAttribute("id");
	  String heroFace = sceneElem.getAttribute("phase");
	  String heroID = sceneElem.getAttribute("char");
	  String missionName = sceneElem.getAttribute("mission");
	  String type = sceneElem.getAttribute("type");
	  // Reassigning the parameter affects this scene only; the caller's Mission stays the default
	  // for later scenes.
	  if(missionName != null && !"".equals(missionName)){
		mission = new Mission(missionName);
	  }
	  Scene scene = new Scene(Integer.parseInt(sID));
	  // phase is parsed leniently through FUNCTIONS.extParseInt, while char, when present, must be
	  // a plain integer for hvector.getHero.
	  scene.setFace(FUNCTIONS.extParseInt(heroFace));
	  scene.setMission(mission);
	  if (heroID != null && heroID.length() > 0) {
		 scene.setHero(hvector.getHero(Integer.parseInt(heroID)));
	  }
	  // opening sets type 1 and ending sets type 2, compared without case; any other value leaves
	  // the type the Scene constructor gave.
	  if ("opening".equalsIgnoreCase(type)) {
		 scene.setType(1);
	  } else if ("ending".equalsIgnoreCase(type)) {
		 scene.setType(2);
	  }
	  // The Scene keeps the live list of all descendant elements, not parsed commands, so its
	  // document stays alive with it; saveNowScene later copies from this same list.
	  NodeList nodeList = sceneElem.getElementsByTagName("*");
	  scene.setNodeList(nodeList);
	  return scene;
  }

	/**
	 * ヒロインのイベントを読み込む
	 * @param hvector HeroVector
	 * @return Vector
	 * @throws java.lang.Exception
	 */
	public static Vector readFirstScenes(HeroVector hvector)
	throws Exception {
		// first and end are scenario names resolved under ini/ by the two-argument
		// readScenarioXML.
		return readScenarioXML("first",hvector);
	}

	/** スタッフロールを読み込む
	 * @param hvector HeroVector
	 * @return スタッフロール
	 * @throws java.lang.Exception */
	public static Vector readEndScenes(HeroVector hvector) throws Exception {
		return readScenarioXML("end",hvector);
	}

	/**
	 * タグ情報を読み込み、保持させたScene Objectを返す
	 * @param filename String
	 * @return Scene
	 * @throws java.lang.Exception
	 */
	public static Scene readSavedScene(String filename)
	throws Exception {

		 //　XMLからDocumentBuilderを生成し、ドキュメント化(DOM処理)する
		 DocumentBuilder db = newSafeDocumentBuilder();
		 // Reads a file written by saveNowScene: every descendant of the root, nested ones
		 // included, goes into the node list, and the Scene gets no id, face, mission or hero.
		 Document document = db.parse(new File(filename));
		 Element root = document.getDocumentElement();

		 //　XMLからタグをすべて抜き取る
		 NodeList nodeList = root.getElementsByTagName("*");
		 //　Scene 作成
		 Scene scene = new Scene();
		 scene.setNodeList(nodeList);

		 return scene;
	}

	/**
	 * セーブログファイルを読み込む
	 * @param filename String
	 * @return Vector
	 * @throws java.lang.Exception
	 */
	public static Vector readLog(String filename) throws Exception {
		// Reads the text elements written by saveLog, in document order.
		Vector log = new Vector();

		 //　XMLからDocumentBuilderを生成し、ドキュメント化(DOM処理)する
		 DocumentBuilder db = newSafeDocumentBuilder();
		 Document document = db.parse(new File(filename));
		 Element root = document.getDocumentElement();

		 //　XMLからtextタグをすべて抜き取る
		 NodeList nodeList = root.getElementsByTagName("text");

		 //　ログ リスト作成
		 for (int i = 0; i < nodeList.getLength(); i++) {
			 Element textElem = (Element) nodeList.item(i);
			 // A text element with no child, which is what an empty entry becomes after saving, is
			 // skipped, so blank entries do not come back; other values are trimmed.
			 if (textElem.getFirstChild() != null) {
				 log.addElement(textElem.getFirstChild().getNodeValue().trim());
			 }
		 }
		 return log;
	}


	/**
	 * ゲームステータスを読み込む
	 * @param filename String
	 * @param status GameStatus
	 * @return GameStatus
	 * @throws java.lang.Exception
	 */
	public static GameStatus readStatusData(String filename,GameStatus status) throws Exception{
		// Flags are merged into the GameStatus's existing map, not swapped for a new one: keys in
		// the file overwrite, keys only in memory stay, and a key listed twice keeps its last
		// value.
		HashMap flagMap = status.getFlagMap();
		//　XMLからDocumentBuilderを生成し、ドキュメント化(DOM処理)する
	    DocumentBuilder db = newSafeDocumentBuilder();
	    Document document = db.parse(new File(filename));
	    Element root = document.getDocumentElement();

	    //　XMLからflagタグをすべて抜き取る
	    NodeList flagList = root.getElementsByTagName("flag");
		for(int i=0; i<flagList.getLength(); i++) {
		Element flag = (Element)flagList.item(i);
		 // Only the exact text 1 means true; 0, an empty or missing value, or anything else stores
		 // false, matching the 1 and 0 that saveGameStatusXML writes.
		 if ("1".equals(flag.getAttribute("value"))) {
			  flagMap.put(flag.getAttribute("key"),new Boolean(true));
		  } else {
		  flagMap.put(flag.getAttribute("key"),new Boolean(false));
		  }
		}
		return status;
   }

   /**
   * プレイヤーデータを読み込む
   * @param filename String
   * @param player Hero
   * @return Player
   * @throws java.lang.Exception
   */
  public static Player readPlayerData(String filename, Hero player) throws Exception{
	  //　Hero型で渡されたplayerをPlayerにキャストする。
	  Player resultPlayer = (Player)player;
	  //　XMLからDocumentBuilderを生成し、ドキュメント化(DOM処理)する
	  DocumentBuilder db = newSafeDocumentBuilder();
	  // player must really be a Player, or the cast above throws ClassCastException before the
	  // file is read.
	  Document document = db.parse(new File(filename));
	  Element root = document.getDocumentElement();

	  //　XMLからタグをすべて抜き取る
	  NodeList tagList = root.getElementsByTagName("*");
	  // Tags are matched by name without case at any depth, so a later duplicate overwrites an
	  // earlier one. A matched tag needs numeric text: an empty tag has no first child and throws
	  // NullPointerException, and other text throws NumberFormatException.
	  for(int i=0; i<tagList.getLength(); i++) {
		  Element tag = (Element)tagList.item(i);
		  if (tag.getTagName().equalsIgnoreCase("ninki")) { // 人気
			  resultPlayer.setNinki(Integer.parseInt(
					  tag.getFirstChild().getNodeValue()));
		  }
		  if (tag.getTagName().equalsIgnoreCase("clear")) { // クリア回数
			  resultPlayer.setClearCount(Integer.parseInt(
					  tag.getFirstChild().getNodeValue()));
		  }
		  if (tag.getTagName().equalsIgnoreCase("clear-s")) { // ショートクリア回数
			  resultPlayer.setClearCountShort(Integer.parseInt(
					  tag.getFirstChild().getNodeValue()));
		  }
		  if (tag.getTagName().equalsIgnoreCase("couple")) { // 恋人数
			  resultPlayer.setCoupleCount(Integer.parseInt(
					  tag.getFirstChild().getNodeValue()));
		  }
		  if (tag.getTagName().equalsIgnoreCase("teamwork")) { // チームワーク
			  // teamwork is kept on the player's Team, so getTeam must not return null.
			  resultPlayer.getTeam().setTeamWork(Integer.parseInt(
					  tag.getFirstChild().getNodeValue()));
		  }
	  }
	  return resultPlayer;
  }


  /**
   * ヒロインXMLを読み込む
   * @param filename String
   * @return HeroVector
   * @throws java.lang.Exception
   */
  public static HeroVector readHeroVectorXML(String filename) throws Exception{
	 //　XMLからDocumentBuilderを生成し、ドキュメント化(DOM処理)する
	  DocumentBuilder db = newSafeDocumentBuilder();
	  Document document = db.parse(new File(filename));
	  Element root = document.getDocumentElement();

	  //　XMLからheroタグをすべて抜き取る
	  NodeList heroNodes = root.getElementsByTagName("hero");
	  // Each hero element becomes a Player, not a plain Hero, built from its numeric id attribute;
	  // the vector keeps document order.
	  HeroVector coll = new HeroVector();
	  //　Hero リスト作成
	  for (int i = 0; i < heroNodes.getLength(); i++) {
		  // Hero クラスの基本情報作成
		  Element heroElem = (Element) heroNodes.item(i);
		  String heroID = heroElem.getAttribute("id"); // ID
		  Player hero = new Player(Integer.parseInt(heroID));
		  hero.setSirName(heroElem.getAttribute("sirname")); // 姓
		  hero.setName(heroElem.getAttribute("name")); // 名前
		  hero.setEnglishName(heroElem.getAttribute("ename")); // 英語名
		  String callName = heroElem.getAttribute("callname");
		  // A missing or empty callname falls back to the name read just above, and toHeroDocument
		  // writes that value back as callname.
		  if (callName != null && !"".equals(callName)) { // プレイヤーの呼び名
			  hero.setCallName(callName);
		  } else {
			  hero.setCallName(hero.getName()); // プレイヤーの呼び名(初期はHeroの名前)
		  }

		  // Hero クラスの詳細情報作成
		  putStatus(heroElem,hero);
		  coll.add(hero);
	  }
	  return coll;
  }

  /**
   * 　ヒロインのステータス情報をセットする
   * @param heroElem Element
   * @param hero Hero
   * @return Hero
   */
  private static Hero putStatus(Element heroElem, Hero hero) {

	  // The else-if chain sets at most one field per tag, comparing names without case. The list
	  // holds every descendant, so friend, skill and firstvoice elements pass through the chain
	  // too, match nothing there and are read separately. Numeric tags with no text throw
	  // NullPointerException, while text tags go through getFirstNodeValue and read as an empty
	  // string.
	  NodeList tagList = heroElem.getElementsByTagName("*");
	  for (int i = 0; i < tagList.getLength(); i++) {
		  Element tag = (Element) tagList.item(i);

			if (tag.getTagName().equalsIgnoreCase("age")) { // 年齢
			  hero.setAge(Integer.parseInt(tag.getFirstChild().getNodeValue()));
		  } else if (tag.getTagName().equalsIgnoreCase("sex")) { // 性別
			  hero.setSex(Integer.parseInt(tag.getFirstChild().getNodeValue()));
		  } else if (tag.getTagName().equalsIgnoreCase("attack")) { // 攻撃力
			  hero.setAttack(Integer.parseInt(
					  tag.getFirstChild().getNodeValue()));
		  } else if (tag.getTagName().equalsIgnoreCase("block")) { // 守備力
			  hero.setBlock(Integer.parseInt(tag.getFirstChild().getNodeValue()));
		  } else if (tag.getTagName().equalsIgnoreCase("callvoice")) { // 呼びかけ音声
			  hero.setCallVoice(getFirstNodeValue(tag));
		  } else if (tag.getTagName().equalsIgnoreCase("charm")) { // 魅力
			  hero.setCharm(Integer.parseInt(tag.getFirstChild().getNodeValue()));
		  } else if (tag.getTagName().equalsIgnoreCase("comment")) { // コメント
			  hero.setComment(getFirstNodeValue(tag));
		  } else if (tag.getTagName().equalsIgnoreCase("dex")) { // 敏捷
			  hero.setDex(Integer.parseInt(tag.getFirstChild().getNodeValue()));
		  } else if (tag.getTagName().equalsIgnoreCase("hitpoint")) { // ヒットポイント
			  hero.setHitPoint(Integer.parseInt(
					  tag.getFirstChild().getNodeValue()));
		  } else if (tag.getTagName().equalsIgnoreCase("image")) { // 画像フォルダ名
			  hero.setImage(getFirstNodeValue(tag));
		  } else if (tag.getTagName().equalsIgnoreCase("bgm")) { // キャラソンのファイル名
			  hero.setBgmFileName(getFirstNodeValue(tag));
			  // volume is parsed through FUNCTIONS.extParseInt rather than Integer.parseInt, so
			  // the attribute may be absent; toHeroDocument always writes it.
			  hero.setBgmVolume(FUNCTIONS.extParseInt(tag.getAttribute("volume")));
		  } else if (tag.getTagName().equalsIgnoreCase("designer")) { // デザイナ
			  hero.setDesigner(getFirstNodeValue(tag));
		  } else if (tag.getTagName().equalsIgnoreCase("intelligence")) { // 知性
			  hero.setIntelligence(Integer.parseInt(
					  tag.getFirstChild().getNodeValue()));
		  } else if (tag.getTagName().equalsIgnoreCase("introduced")) { // はじめから登場
			  hero.setIntroduced(tag.getFirstChild().getNodeValue().equals("1"));
		  } else if (tag.getTagName().equalsIgnoreCase("istwoface")) { // ２面性
			  hero.setIs2face(tag.getFirstChild().getNodeValue().equals("1"));
		  } else if (tag.getTagName().equalsIgnoreCase("level")) { // レベル
			  hero.setLevel(Integer.parseInt(tag.getFirstChild().getNodeValue()));
		  } else if (tag.getTagName().equalsIgnoreCase("order")) { // 順番
			  hero.setOrder(Integer.parseInt(tag.getFirstChild().getNodeValue()));
		  } else if (tag.getTagName().equalsIgnoreCase("experience")) { // 経験値
			  hero.setExperience(Integer.parseInt(
					  tag.getFirstChild().getNodeValue()));
		  } else if (tag.getTagName().equalsIgnoreCase("maxhp")) { // 最大ヒットポイント
			  hero.setMaxHitPoint(Integer.parseInt(
					  tag.getFirstChild().getNodeValue()));
		  } else if (tag.getTagName().equalsIgnoreCase("nowfaceid")) { // 現在の面ID
			  hero.setNowFaceID(Integer.parseInt(
					  tag.getFirstChild().getNodeValue()));

		  } else if (tag.getTagName().equalsIgnoreCase("mission")) { // 現在もっているミッション情報
			  // Rebuilds the summary written by makeMissionTag: the title from the text and the
			  // numbers from attributes through FUNCTIONS.extParseInt. The Team and Hero here are
			  // new objects built from an id alone. A main mission's tag carries no max, teamid,
			  // charid or explan, so extParseInt gets empty strings for those.
			  MissionShort ms = new MissionShort(getFirstNodeValue(tag));
			  ms.setId(FUNCTIONS.extParseInt(tag.getAttribute("id")));
			  ms.setLevel(FUNCTIONS.extParseInt(tag.getAttribute("level")));
			  String type = tag.getAttribute("type");
			  ms.setType(type);
			  ms.setMaxTurn(FUNCTIONS.extParseInt(tag.getAttribute("max")));
			  ms.setExplan(tag.getAttribute("explan"));
			  ms.setTeam(new Team(FUNCTIONS.extParseInt(tag.getAttribute(
					  "teamid"))));
			  ms.setHero(new Hero(FUNCTIONS.extParseInt(tag.getAttribute(
				"charid"))));
			  if ("MAIN".equals(type)) {
				  ms.setMainMission(true);
			  } else {
				  ms.setMainMission(false);
			  }
			  hero.setNowMission(ms);
		  } else if (tag.getTagName().equalsIgnoreCase("performed")) { // 行動を済ませているか
			  hero.setPerformed(tag.getFirstChild().getNodeValue().equals("1"));
		  } else if (tag.getTagName().equalsIgnoreCase("place")) { // いる場所
			  hero.setPlace(getFirstNodeValue(tag));
		  } else if (tag.getTagName().equalsIgnoreCase("places")) { // いる場所
			  String places = getFirstNodeValue(tag);
			  if (!FUNCTIONS.isNullString(places)) {
				  // places holds the comma list written by toCamma; split drops trailing empty
				  // entries, so a,b, reads as two places. When FUNCTIONS.isNullString reports the
				  // text as null, the array is left as it was and a notice is printed.
				  hero.setPlaceArray(places.split(","));
			  } else {
				  System.out.println(hero.getName() + "の場所がnull");
			  }
		  } else if (tag.getTagName().equalsIgnoreCase("teamid")) { // 所属チーム
			  // As with mission, teamid yields a new Team built from the id alone.
			  hero.setTeam(new Team(Integer.parseInt(
					  tag.getFirstChild().getNodeValue())));
		  } else if (tag.getTagName().equalsIgnoreCase("item")) { // 所有アイテム
			  // Each item element appends one Integer to the existing item vector, so duplicates
			  // are kept and items already there before the read stay.
			  hero.getItemVector().addElement(new Integer(FUNCTIONS.extParseInt(tag.getAttribute("id"))));
		  }
		  // フレンドテーブル
		  if (tag.getTagName().equalsIgnoreCase("friendtable")) {
			  // friendtable is a separate if, outside the chain; each friend needs a numeric id
			  // attribute and numeric text, the form makeTableTag writes.
			  NodeList friendNode = tag.getElementsByTagName("friend");
			  for (int j = 0; j < friendNode.getLength(); j++) {
				  Element friend = (Element) friendNode.item(j);
				  hero.setFriendShip(Integer.parseInt(friend.getAttribute("id")),
						  Integer.parseInt(friend.getFirstChild().getNodeValue()));
			  }
		  }
	  }
	  // firstvoice and skill are collected after the main loop by their own searches, appended to
	  // the hero's existing vectors in document order.
	  NodeList voiceNode = heroElem.getElementsByTagName("firstvoice");
	  for (int j = 0; j < voiceNode.getLength(); j++) {
		  Element serifElem = (Element) voiceNode.item(j);
		  // An empty firstvoice element adds an empty string; makeVectorTag skips null entries when
		  // writing.
		  hero.getSerifVector().addElement(getFirstNodeValue(serifElem));
	  }
	  NodeList skillNode = heroElem.getElementsByTagName("skill");
	  for (int j = 0; j < skillNode.getLength(); j++) {
		  Element skillElem = (Element) skillNode.item(j);
		  String skillName = skillElem.getAttribute("name");
		  // value must be an integer, while mark and remark may be missing and then read as empty
		  // strings.
		  int skillValue = Integer.parseInt(skillElem.getAttribute("value"));
		  String mark = skillElem.getAttribute("mark");
		  String remark = skillElem.getAttribute("remark");
		  Skill skill = SkillFactory.createSkill(skillName, skillValue, mark);
		  // A skill saved with no remark gets its mark as remark.
		  if (remark != null && remark.length() > 0) {
			  skill.setRemark(remark);
		  } else {
			  skill.setRemark(mark);
		  }
		  hero.getSkillVector().addElement(skill);
	  }
	  return hero;
  }

  private static String getFirstNodeValue(Element elem) {
	  // Only the first child node is read; an element with no child gives an empty string instead
	  // of the NullPointerException the direct getFirstChild calls above would throw.
	  if (elem.getFirstChild() == null) {
		  return "";
	  } else {
		  return elem.getFirstChild().getNodeValue();
	  }
  }


	/**
	 * チームXMLを読み込む
	 * @param filename String
	 * @return Vector
	 * @throws java.lang.Exception
	 */
	public static Vector readTeamVector(String filename) throws Exception {
		 //　XMLからDocumentBuilderを生成し、ドキュメント化(DOM処理)する
		 DocumentBuilder db = newSafeDocumentBuilder();
		 // Each team element, at any depth, becomes a Team from its numeric id and name attribute,
		 // in document order.
		 Document document = db.parse(new File(filename));
		 Element root = document.getDocumentElement();

		 NodeList teamNodes = root.getElementsByTagName("team");

		 //　Team リスト作成
		 Vector teams = new Vector();
		 for (int i = 0; i < teamNodes.getLength(); i++) {
			 Element teamElem = (Element) teamNodes.item(i);
			 String teamID = teamElem.getAttribute("id"); // ID
			 Team team = new Team(Integer.parseInt(teamID));
			 team.setName(teamElem.getAttribute("name")); // 名前
			 // teamからleaderタグを取り出す
			 NodeList leaderList = teamElem.getElementsByTagName("leader");
			 // Only the first leader element counts, and with none the leader is Hero(0); either
			 // way the leader is a new Hero built from the id, not one from the hero list.
			 if (leaderList.getLength() > 0) {
				 Element leaderTag = (Element) leaderList.item(0);
				 Hero leader = new Hero(Integer.parseInt(
						 leaderTag.getAttribute("id")));
				 team.setLeader(leader);
			 } else {
				 team.setLeader(new Hero(0));
			 }
			 // teamworkタグを取り出す
			 NodeList teamworkList = teamElem.getElementsByTagName("teamwork");
			 // teamwork is optional: when absent the Team keeps what its constructor gave, and
			 // when present it needs numeric text.
			 if (teamworkList.getLength() > 0) {
				 Element teamworkTag = (Element) teamworkList.item(0);
				 team.setTeamWork(Integer.parseInt(
						 teamworkTag.getFirstChild().getNodeValue()));
			 }
			 teams.addElement(team);
		 }
		return teams;
	}

	public static Vector readTeamVector() throws Exception {
		// The default team file is ini/team.xml.
		return readTeamVector("ini/team.xml");
	}


	/**
	 * ドキュメントBuilderを得る
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @return DocumentBuilder
	 */
	public static DocumentBuilder getParser()
	throws ParserConfigurationException, SAXException {
		 // Unlike newSafeDocumentBuilder, this factory is namespace-aware and leaves entity
		 // handling at the factory defaults.
		 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		 dbf.setNamespaceAware(true);
		 return dbf.newDocumentBuilder();
	}

	/**
	 * ドキュメントの作成
	 * @param hvector ヒロインのコレクション
	 * @param document Document
	 * @return Document
	 */
   private static Document toHeroDocument(Vector hvector, Document document) {
	 // Builds the form that readHeroVectorXML and putStatus read back: a heroes root with one hero
	 // element per Vector entry, in order. Every entry must be a Hero, and the document must start
	 // empty, since DOM refuses a second root element.
	 Element root = document.createElement("heroes");
	 document.appendChild(root);
	 for (int i = 0; i < hvector.size(); i++) {
	   Hero hero = (Hero) hvector.get(i);
	   Element heroElem = document.createElement("hero");
	   // ヒロインの名前などセット
	   heroElem.setAttribute("id", String.valueOf(hero.getID())); // ID
	   heroElem.setAttribute("sirname", String.valueOf(hero.getSirName())); // 姓
	   heroElem.setAttribute("name", String.valueOf(hero.getName())); // 名前
	   heroElem.setAttribute("ename", String.valueOf(hero.getEnglishName())); // 英語名
	   heroElem.setAttribute("callname", String.valueOf(hero.getCallName())); // プレイヤーの呼び名
	   // ヒロインのステータスセット
	   makeStatusTag("age", hero.getAge(), heroElem, document); // 年齢
	   makeStatusTag("sex", hero.getSex(), heroElem, document); // 性別
	   makeStatusTag("attack", hero.getAttack(), heroElem, document); // 攻撃
	   makeStatusTag("block", hero.getBlock(), heroElem, document); // 守備
	   makeStatusTag("charm", hero.getCharm(), heroElem, document); // 魅力
	   makeStatusTag("dex", hero.getDex(), heroElem, document); // 敏捷
	   makeStatusTag("hitpoint", hero.getHitPoint(), heroElem, document); // ヒットポイント
	   makeStatusTag("intelligence", hero.getIntelligence(), heroElem, document); // 知性
	   makeStatusTag("level", hero.getLevel(), heroElem, document); // レベル
	   makeStatusTag("experience",hero.getExperience(), heroElem, document); // 経験値
	   makeStatusTag("maxhp", hero.getMaxHitPoint(), heroElem, document); // 最大ヒットポイント
	   makeStatusTag("nowfaceid", hero.getNowFaceID(), heroElem, document); // 現在の面ID
	   // getTeam and getNowMission must not be null here, as their ids are read directly; child
	   // order does not matter to putStatus, which matches by name.
	   makeStatusTag("teamid", hero.getTeam().getID(), heroElem, document); // 所属するチームID
	   makeStatusTag("order", hero.getOrder(), heroElem, document); // 順番
	   makeTextTag("comment", hero.getComment(), heroElem, document); // コメント
	   makeTextTag("callvoice", hero.getCallVoice(), heroElem, document); // 呼びかけ音声
	   makeTableTag("friendtable", hero.getFriendTable(), heroElem, document); // フレンドテーブル
	   makeTextTag("image", hero.getImage(), heroElem, document); // 画像フォルダ名
	   makeTextTag("bgm", hero.getBgmFileName(), heroElem, document, "volume", String.valueOf(hero.getBgmVolume())); // bgmファイル名
	   makeTextTag("designer", hero.getDesigner(), heroElem, document); // デザイナ
	   makeVectorTag("item", hero.getItemVector(), heroElem, document); // 所有アイテム
	   makeMissionTag(hero.getNowMission(), heroElem, document); // 現在もっているミッション
	   makeTextTag("place", hero.getPlace(), heroElem, document); // いる場所

	   // 複数の場所を持つ
	   String places = toCamma(hero.getPlaceArray());
	   if (places != null) {
		  makeTextTag("places", places, heroElem, document); // いる場所
	   }

	   makeVectorTag("skill", hero.getSkillVector(), heroElem, document); // 所有スキル
	   makeVectorTag("firstvoice", hero.getSerifVector(), heroElem, document); // 最初から持つ音声
	   makeBooleanTag("introduced", hero.isIntroduced(), heroElem, document); // 初めからいるかいないか
	   makeBooleanTag("istwoface", hero.isIs2face(), heroElem, document); // 二面性があるかどうか
	   makeBooleanTag("performed", hero.isPerformed(), heroElem, document); // 行動を済ませたか
	   root.appendChild(heroElem);
	 }
	 return document;
   }

   /**
	* 文字列配列をカンマ区切り文字列に
	* @param arr String[]
	* @return String
	*/
   private static String toCamma(String[] arr) {
	  // Joins with commas and no spaces: a, b, c gives a,b,c. A null array, an empty one, or one
	  // whose only entry is empty gives null rather than an empty string.
	  if(arr == null) {
		 return null;
	  }
	  StringBuffer placeArr = new StringBuffer();
	  if (arr.length > 0) {
		 placeArr.append(arr[0]);
		 for(int i = 1; i < arr.length; i++) {
			placeArr.append("," + arr[i]);
		 }
	  }
	  if (placeArr.length() > 0) {
		 return placeArr.toString();
	  } else {
		 return null;
	  }
   }

	/**
	 * boolean値を表すTagを作成
	 * @param boolString String
	 * @param flag boolean
	 * @param root Element
	 * @param document Document
	 * @return Element
	 */
   private static Element makeBooleanTag(String boolString, boolean flag,
											 Element root,
											 Document document) {
	  Element tag = document.createElement(boolString);
	  // Booleans are stored as the text 1 or 0, which putStatus turns back with equals("1").
	  if (flag) {
		 tag.appendChild(document.createTextNode("1"));
	  } else {
		 tag.appendChild(document.createTextNode("0"));
	  }
	  root.appendChild(tag);
	  return tag;
   }

	/**
	 * ステータスのTagを作成
	 * @param tagName String
	 * @param statusValue int
	 * @param root Element
	 * @param document Document
	 * @return Element
	 */
   private static Element makeStatusTag(String tagName, int statusValue,
											Element root,
											Document document) {
	 // The int becomes decimal text, which the readers turn back with Integer.parseInt.
	 return makeTextTag(tagName, String.valueOf(statusValue), root, document);
   }


	/**
	 * テキストを持ったTagを作成
	 * @param tagName String
	 * @param text String
	 * @param root Element
	 * @param document Document
	 * @return Element
	 */
   private static Element makeTextTag(String tagName, String text,
										  Element root,
										  Document document) {
	   return makeTextTag(tagName, text, root, document, null, null);
   }

	/**
	 * テキストと属性を持ったTagを作成
	 * @param tagName String
	 * @param text String
	 * @param root Element
	 * @param document Document
	 * @param key　String
	 * @param attribute String
	 * @return Element
	 */
	private static Element makeTextTag(String tagName, String text, Element root,
									   Document document, String key,
									   String attribute) {
		Element tag = document.createElement(tagName);
		// Null text becomes an empty text node. Once serialised and parsed again, such an element
		// has no child, and getFirstNodeValue reads it back as an empty string.
		if (text == null) {
			text = "";
		}
		tag.appendChild(document.createTextNode(text));
		// The attribute is set only when key is non-null; the four-argument overload passes null
		// for both, giving a tag with text only.
		if (key != null) {
			tag.setAttribute(key, attribute);
		}
		root.appendChild(tag);
		return tag;
	}

   /**
	 * ミッションのTagを作成
	 * @param mission MissionParent
	 * @param root Element
	 * @param document Document
	 * @return Element
	 */
  private static Element makeMissionTag(MissionParent mission,
											Element root,
											Document document) {
	Element tag = document.createElement("mission");
	// mission must not be null. A main mission stores only id, type MAIN, level and title. Any
	// other mission is cast to MissionShort for max, teamid, charid and explan, which putStatus
	// reads back.
	tag.setAttribute("id", String.valueOf(mission.getId()));
	if (mission.isMainMission()) {
		tag.setAttribute("type", "MAIN");
	} else {
		tag.setAttribute("type", mission.getType());
	}
	tag.setAttribute("level", String.valueOf(mission.getLevel()));
	if (!mission.isMainMission()) {
		MissionShort ms = (MissionShort) mission;
		tag.setAttribute("max", String.valueOf(ms.getMaxTurn()));
		tag.setAttribute("teamid", String.valueOf(ms.getTeam().getID()));
		tag.setAttribute("charid", String.valueOf(ms.getHero().getID()));
		tag.setAttribute("explan", ms.getExplan());
	}
	// A null title is written as empty text and reads back through getFirstNodeValue as an empty
	// string.
	String title = mission.getTitle();
	if (title == null) {
	  title = "";
	}
	tag.appendChild(document.createTextNode(title));
	root.appendChild(tag);
	return tag;
  }

   /**
	 * Tableを持ったTagを作成
	 * @param tagName String
	 * @param table Hashtable
	 * @param root Element
	 * @param document Document
	 * @return Element
	 */
  private static Element makeTableTag(String tagName, Hashtable table,
										  Element root,
										  Document document) {
	  Element tag = document.createElement(tagName);

	  // One friend child per entry, its id from the key and its text from the value via toString.
	  // Hashtable enumeration order is not defined, so friend order in the file can differ between
	  // saves; an empty table still writes an empty friendtable element.
	  for (Enumeration e = table.keys(); e.hasMoreElements();) {
		  String key = e.nextElement().toString();
		  String value = table.get(key).toString();
		  Element friend = document.createElement("friend");// friendタグ作成
		  friend.setAttribute("id", key);
		  friend.appendChild(document.createTextNode(value));
		  tag.appendChild(friend);
	  }
	  root.appendChild(tag);
	  return tag;
  }

   /**
	 * Vectorの要素ごとにタグを作成
	 * @param tagName String
	 * @param vec Vector
	 * @param root Element
	 * @param document Document
	 */
   private static void makeVectorTag(String tagName, Vector vec,
										 Element root,
										 Document document) {
	 // The tag name picks the layout: skill writes name, value, mark and remark attributes;
	 // firstvoice writes the entry as text; any other name, such as item, writes the entry's
	 // toString as an id attribute. Under skill every entry must be a Skill, or the cast throws.
	 for (int i = 0; i < vec.size(); i++) {
		Element tag = document.createElement(tagName);
		if (tagName.equalsIgnoreCase("skill")) {
			Skill skill = (Skill) vec.elementAt(i);
			tag.setAttribute("name", skill.getSkillName());
			tag.setAttribute("value", String.valueOf(skill.getSkillValue()));
			tag.setAttribute("mark", skill.getMark());
			tag.setAttribute("remark", skill.getRemark());
			root.appendChild(tag);
		} else if (tagName.equalsIgnoreCase("firstvoice")){
			if (vec.elementAt(i) != null) {
				tag.appendChild(
						document.createTextNode(vec.elementAt(i).toString()));
				root.appendChild(tag);
			}
		} else {
			tag.setAttribute("id", vec.elementAt(i).toString());
			root.appendChild(tag);
		}
	 }
   }

	/**
	 * ミッション情報をセーブログファイルに保持する
	 * @param saveFileName String
	 * @param nowMission MissionParent
	 */
	public static void saveMissionInfo(String saveFileName,
			MissionParent nowMission) {
		// The updated clear list goes to ini/ms_<saveFileName>.tmp; ini/img_Mission.dat itself is
		// only read here. Lines are matched by their first comma token against the mission title.
		String filename = "ini/ms_" + saveFileName + ".tmp";

		try {
			Vector mission = getFileVector("ini/img_Mission.dat");
			boolean flag = false;

			File file = new File(filename);
			FileOutputStream fos = new FileOutputStream(file);
			OutputStreamWriter osw = new OutputStreamWriter(fos, "SJIS");
			BufferedWriter bw = new BufferedWriter(osw);

			for (int i = 0; i < mission.size(); i++) {
				String line = mission.elementAt(i).toString();
				StringTokenizer st = new StringTokenizer(line, ",");
				String title = FUNCTIONS.extNextToken(st);
				// Example: lines A,0 and B,0 with title B give A,0, B,1, EOF; with title C they
				// give A,0, B,0, C,1, EOF. Every matching line is rewritten, so repeats of the
				// title each become title,1.
				if (!title.equals(nowMission.getTitle())) {
					bw.write(line);
					bw.newLine();
				} else {
				bw.write(nowMission.getTitle() + "," + 1/*クリアTrue*/);
				bw.newLine();
					flag = true;
				}
			}
			if (flag == false) {
				bw.write(nowMission.getTitle() + "," + 1/*クリアTrue*/);
				bw.newLine();
			}
			// The EOF marker ends the file so that getFileVector and readMissionInfo stop there.
			bw.write("EOF");
			bw.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * ミッションを読み込む
	 * @param mission MissionParent
	 * @return Vector Phase情報のVector
	 * @throws java.lang.Exception
	 */
	public static Vector readMissionXML(MissionParent mission)
	throws Exception {
		// Finds mission elements in ini/mission.xml whose name attribute equals the title and
		// copies their id and level into the mission passed in, which is changed as a side effect.
		String missionName = mission.getTitle();
		Vector result = new Vector(); // Missionタグ内のPhase情報すべてを保持するVector
		//　XMLからDocumentBuilderを生成し、ドキュメント化(DOM処理)する
		DocumentBuilder db = newSafeDocumentBuilder();
		Document document = db.parse(new File("ini/mission.xml"));
		Element root = document.getDocumentElement();

		//　XMLからmissionタグをすべて抜き取る
		NodeList missionNodes = root.getElementsByTagName("mission");

		// If several mission elements share the name, the last one's id and level win and the
		// phases of all are appended; no match gives an empty vector and leaves id and level
		// unchanged.
		for (int i = 0; i < missionNodes.getLength(); i++) {
			Element missionElem = (Element) missionNodes.item(i);
			if (missionElem.getAttribute("name").equals(missionName)) {
				mission.setId(FUNCTIONS.extParseInt(missionElem.getAttribute(
						"id")));
				mission.setLevel(FUNCTIONS.extParseInt(missionElem.getAttribute(
						"level")));
				NodeList phaseNode = missionElem.getElementsByTagName("phase");
				for (int j = 0; j < phaseNode.getLength(); j++) {
					Element phaseElem = (Element) phaseNode.item(j);
					// maxhint and hint must both be integers. maxhint sizes the phase's hint array
					// and hint then goes to setMaxHint, so maxhint 5 and hint 3 make an array for
					// 5 and pass 3 to setMaxHint.
					int maxhint = Integer.parseInt(phaseElem.getAttribute(
							"maxhint"));
					int hint = Integer.parseInt(phaseElem.getAttribute("hint"));
					Phase phase = new Phase();
					phase.initHintArray(maxhint);
					phase.setMaxHint(hint);
					result.addElement(phase);
				}
			}
		}
		return result;
	}


	/**
	 * クレジットヒロインを読み込む
	 * @param filename String
	 * @return Vector
	 * @throws java.lang.Exception
	 */
	public static Vector readCreditCharXML(String filename) throws Exception {
		// Returns each hero element's id attribute as a String, not an int, in document order; the
		// file name is resolved under ini/.
		Vector result = new Vector(); // hero Idすべてを保持するVector

		//　XMLからDocumentBuilderを生成し、ドキュメント化(DOM処理)する
		DocumentBuilder db = newSafeDocumentBuilder();
		Document document = db.parse(new File("ini/" + filename));
		Element root = document.getDocumentElement();

		//　XMLからheroタグをすべて抜き取る
		NodeList charNodes = root.getElementsByTagName("hero");
		for(int i=0; i<charNodes.getLength(); i++) {
			result.addElement(((Element)charNodes.item(i)).getAttribute("id"));
		}
		return result;
	}

	/**
	 * ミッション情報を読み込む
	 * @return Vector
	 */
	public static Vector readMissionInfo() {
		String filename = "ini/img_Mission.dat";
		String line;

		Vector result = new Vector();

		try {
			File file = new File(filename);
			FileInputStream fis = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(fis, "SJIS");
			BufferedReader br = new BufferedReader(isr);

			while ((line = br.readLine()) != null) {
				// Reading stops at a line that is exactly -1 or exactly EOF; each other line gives
				// a Mission named by its first comma token, marked clear only when the second
				// token parses to 1, as saveMissionInfo writes.
				if (line.equals(String.valueOf(-1))) {
					break;
				} else if (line.equals("EOF")) {
					break;
				} else {
				StringTokenizer st = new StringTokenizer(line, ",");
				String missionName = FUNCTIONS.extNextToken(st);
				Mission mission = new Mission(missionName);
				if (FUNCTIONS.extParseInt(FUNCTIONS.extNextToken(st)) == 1) {
					mission.setClear(true);
				} else {
					mission.setClear(false);
				}
				result.addElement(mission);
				}
			}
			br.close();
			isr.close();
			fis.close();
		} catch(FileNotFoundException fe) {
			System.out.println("ファイルが見つかりません" + fe);
		} catch(IOException ie) {
			System.out.println(ie);
		}catch(Exception e) {
			e.printStackTrace();
		}
		// Errors are printed and the missions read so far are returned, so a missing file gives an
		// empty vector.
		return result;
	}


	/**
	 * IDからヒロインリストを取り出す
	 * @param elems NodeList
	 * @param heroID int
	 * @return int[]
	 * @throws java.lang.Exception
	 */
   public static int[] getHeroIds(NodeList elems, int heroID)
   throws Exception {
	// Matches id against heroID in decimal form, so an id written as 03 does not match 3. Only the
	// first match is used, its char descendants at any depth giving the ids in document order; no
	// match gives null, and a match with no char elements gives an empty array.
	for(int i=0; i<elems.getLength(); i++) {
	 Element elem = (Element)elems.item(i);
	 if(elem.getAttribute("id").equals(String.valueOf(heroID))) {
	   //　"char"タグをすべて読みとる
	   NodeList heroNodes = elem.getElementsByTagName("char");
	   //　heroIDをint[]に格納
	   int[] heroArray = new int[heroNodes.getLength()];
	   for(int j=0; j<heroNodes.getLength(); j++) {
			heroArray[j] = Integer.parseInt(
									((Element)heroNodes.item(j)).getAttribute("id"));
	   }
	   return heroArray;
	  }
	}
	return null;
   }

  /**
   * Elementからヒロインリストを取り出す
   * @param elem Element
   * @return int[]
   * @throws java.lang.Exception
   */
  public static int[] getHeroIds(Element elem)
  throws Exception {
	   //　"char"タグをすべて読みとる
	   NodeList heroNodes = elem.getElementsByTagName("char");
	   //　heroIDをint[]に格納
	   int[] heroArray = new int[heroNodes.getLength()];
	   // Collects the id of every char descendant of elem in document order; elem must not be
	   // null, and each id must be an integer or parseInt throws.
	   for(int j=0; j<heroNodes.getLength(); j++) {
			heroArray[j] = Integer.parseInt(
									((Element)heroNodes.item(j)).getAttribute("id"));
	   }
	   return heroArray;
  }


	/**
	 * ミッション、相手のヒロインからヒロインリストを取り出す
	 * @param missionTitle String
	 * @param heroID int
	 * @return int[]
	 * @throws java.lang.Exception
	 */
	public static int[] getHeroIds(String missionTitle, int heroID)
	throws Exception{

		//　XMLからDocumentBuilderを生成し、ドキュメント化(DOM処理)する
		DocumentBuilder db = newSafeDocumentBuilder();
		Document document = db.parse(new File("ini/mission.xml"));
		Element root = document.getDocumentElement();

		//　XMLからmissionタグをすべて抜き取る
		NodeList missionNodes = root.getElementsByTagName("mission");
		for(int i=0; i<missionNodes.getLength(); i++) {
			Element missionElem = (Element)missionNodes.item(i);
			if(missionElem.getAttribute("name").equals(missionTitle)) {
				// Within the first mission named missionTitle, the phase whose id is heroID
				// supplies ids, and the ids under the mission's first all element are joined to
				// them with FUNCTIONS.arrayJoin. The mission must contain an all element, since
				// item(0) of an empty list is null. If no phase matches, null is returned without
				// the all ids.
				int[] idArray = getHeroIds(missionElem.getElementsByTagName("phase"),
										   heroID);
				//　allタグから取り出し、int[]に加える
				int[] allHeroArray
							= getHeroIds((Element)(missionElem.getElementsByTagName("all")).item(0));
				if(idArray != null && allHeroArray != null) {
					idArray = FUNCTIONS.arrayJoin(idArray, allHeroArray);
				}
				return idArray;
			}
		}
		return null;
	}

	/**
	 * ファイルからImage Byteを取り出す
	 * @param filename String
	 * @return byte[]
	 */
	public static byte[] getImage(String filename) {
		InputStream is = null;
		int fileSize;
		String realFileName = null;
		// The buffer length is fixed at 500000 and the whole array is returned whatever the file
		// size; each read refills it from index 0 and is inverted in place by convert.
		byte[] buf = new byte[500000];

		try {
			is = new FileInputStream(filename);
			while ((fileSize = is.read(buf)) != -1) {
				convert(buf, fileSize);
			}
		} catch(IOException ie) {
			ie.printStackTrace();
		} finally {
			try {
				if(is != null)
					is.close();
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		  }
		return buf;
	}

	/**
	 * Image Byteの各バイトを反転する
	 * @param buf byte[]
	 * @param fileSize int
	 */
	public static void convert(byte[] buf, int fileSize) {
		// 0xff minus a byte flips all eight bits: 0x10 becomes 0xEF and 0x00 becomes 0xFF. Only
		// the first fileSize bytes change, and applying it twice restores the input.
		for(int i=0; i<fileSize; i++) {
			buf[i] = (byte)(0xff - buf[i]);
		}
	}

	/**
	 * 設定ファイルを読み込み、Propertiesを取り出す
	 * @return Properties
	 */
	public static Properties readPropertyFile() throws Exception {
		 Properties prop = new Properties();
		 // The save index is save/files.properties, its keys prefixed with a save ID as delFile
		 // shows; a missing file throws FileNotFoundException to the caller.
		 FileInputStream in = new FileInputStream("save/files.properties");
		 prop.load(in);
		 in.close();
		 return prop;
	}

	/**
	 * プロパティファイルを保存する
	 * @param prop Properties
	 */
	public static void savePropertyFile(Properties prop) throws Exception {
		 FileOutputStream out = new FileOutputStream("save/files.properties");
		 // store rewrites the whole file, with a mhx flags comment and a timestamp comment before
		 // the entries; entry order is not kept.
		 prop.store(out, "mhx flags");
		 out.close();
	}

	/**
	 * 現在進行中のviewer位置をセーブログに保存する
	 * @param playerName String
	 * @param nowScene Scene
	 */
	public static void saveNowScene(String playerName, Scene nowScene) {

		int skipCount = 0; // ifタグをスキップする数
		try {
			// Writes save/<playerName>/_scene.xml with a scenes root holding copies of the scene's
			// elements; a null scene or node list gives an empty root. Every node in the list must
			// be an Element.
			DocumentBuilder db =  DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document document = db.newDocument();//　ドキュメント作成
			Element root = document.createElement("scenes"); // ルートノード作成
			document.appendChild(root);

			if (nowScene != null && nowScene.getNodeList() != null){
				for(int i=0; i < nowScene.getNodeList().getLength(); i++) {
					Element elem = (Element)nowScene.getNodeList().item(i);
					// importNode copies the node into the new document, as a node owned by the
					// scenario document cannot be appended here directly; the copy is made even
					// for entries then skipped.
					Node child = document.importNode(nowScene.getNodeList().item(i), true);
					if(skipCount <= 0) {
						root.appendChild(child);
					} else {
						// ifタグの中なのでカウント数を１つ消費する
						skipCount--;
					}

					// ifを読み込んだ時点で、その中の個数を保持して、その数をスキップする。
					if("if".equalsIgnoreCase(elem.getTagName())) {
						// getElementsByTagName("*") lists descendants in document order, so an if
						// element's descendants come right after it. importNode with deep set to
						// true has already copied them into the if, so the next that many entries
						// are skipped to avoid writing them twice. Example: if(a, b), c gives the
						// list if, a, b, c; skipCount becomes 2, a and b are skipped, and c is
						// appended. A nested if keeps the larger count of the outer one.
						skipCount = Math.max(skipCount, elem.getElementsByTagName("*").getLength());
					}
				}
			}
			Transformer trans = TransformerFactory.newInstance().newTransformer();
			File elemfile = new File("save/" + playerName + "/" + "_scene.xml");
			// The save/<playerName> folder must already exist, since this method does not create
			// it; errors are printed, not thrown.
			trans.transform(new DOMSource(document), new StreamResult(elemfile));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * ログを保存する
	 * @param playerName String
	 * @param textLog Vector
	 */
	public static void saveLog(String playerName, Vector textLog) {
		try {
			// One text element per entry, using toString, so every entry must be non-null;
			// readLog(String) reads them back trimmed.
			DocumentBuilder db =  DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document document = db.newDocument();//　ドキュメント作成
			Element root = document.createElement("log"); // ルートノード作成
			document.appendChild(root);
			for (int i = 0; i < textLog.size(); i++) {
				Element elem = document.createElement("text"); // 入力タグ作成
				elem.appendChild(document.createTextNode(
						textLog.elementAt(i).toString()));
				root.appendChild(elem);
			}
			Transformer trans = TransformerFactory.newInstance().newTransformer();
			File elemfile = new File("save/" + playerName + "/" + "_log.xml");
			trans.transform(new DOMSource(document), new StreamResult(elemfile));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * ゲームステータスをセーブログに保持する
	 * @param playerName String
	 * @param nowStatus GameStatus
	 */
	public static void saveGameStatusXML(String playerName, GameStatus nowStatus) {
		try {
			DocumentBuilder db =  DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document document = db.newDocument();// ドキュメント作成
			Element root = document.createElement("status"); // ルートノード作成
			document.appendChild(root); // ドキュメントをつける

			// ステータス保持ノード作成
			Element flags = document.createElement("flags");
			// ステータスマップからバリューを取り出し、各ノードに作成する。
			HashMap map = nowStatus.getFlagMap();
			// Every map value must be a Boolean or the cast throws; true is written as 1 and false
			// as 0, the form readStatusData expects. HashMap order is not defined, so flag order
			// in the file varies.
			Iterator it = map.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next().toString(); // ステータスキーを取り出す
				Element flag = document.createElement("flag");
				flag.setAttribute("key", key);
			   if (((Boolean)map.get(key)).booleanValue()) {
					  flag.setAttribute("value", "1");
			   } else {
				   flag.setAttribute("value","0");
			   }
				flags.appendChild(flag); // ステータスノードを作成
			}
			root.appendChild(flags); // ルートにフラッグ保持ノードをつける

			Transformer trans = TransformerFactory.newInstance().newTransformer();
			File elemfile = new File("save/" + playerName + "/" + "_status.xml");
			trans.transform(new DOMSource(document), new StreamResult(elemfile));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * プレイヤーデータをセーブログに保持する
	 * @param playerName String
	 * @param nowPlayer Player
	 */
	public static void savePlayerData(String playerName, Player nowPlayer) {
		try {
			DocumentBuilder db =  DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// The tag names ninki, couple, clear, clear-s and teamwork are the ones readPlayerData
			// matches; teamwork is taken from the player's Team and restored to it on load.
			Document document = db.newDocument();
			Element root = document.createElement("player");
			document.appendChild(root);

			// 人気
			makeStatusTag("ninki", nowPlayer.getNinki(), root, document);
			// 恋人数
			makeStatusTag("couple", nowPlayer.getCoupleCount(), root, document);
			// クリア回数
			makeStatusTag("clear", nowPlayer.getClearCount(), root, document);
			// ショートクリア回数
			makeStatusTag("clear-s", nowPlayer.getClearCountShort(), root, document);
			// Teamwork
			makeStatusTag("teamwork", nowPlayer.getTeam().getTeamWork(), root, document);

			Transformer trans = TransformerFactory.newInstance().newTransformer();
			File elemfile = new File("save/" + playerName + "/" + "_player.xml");
			trans.transform(new DOMSource(document), new StreamResult(elemfile));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * ヒロインコレクションのセーブログを作成する
	 * @param playerName String
	 * @param hvector Vector
	 */
	public static void saveHeroXML(String playerName, Vector hvector) {
		try {
			// toHeroDocument needs an empty document, so a new one is made for each save; the
			// result is written to save/<playerName>/_char.xml.
			Document document = toHeroDocument(hvector, (DocumentBuilderFactory.newInstance().newDocumentBuilder()).newDocument());

			Transformer trans = TransformerFactory.newInstance().newTransformer();
			File elemfile = new File("save/" + playerName + "/" + "_char.xml");
			trans.transform(new DOMSource(document), new StreamResult(elemfile));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 任意のtxtファイルをEOFまで行ごとに取り出す
	 * @param filePath String
	 * @throws java.lang.Exception
	 * @return Vector
	 */
	private static Vector getFileVector(String filePath) throws Exception {
			// Returns the Shift_JIS lines before the first line that is exactly EOF, or every line
			// if none is; a missing file throws to the caller.
			Vector result = new Vector();
			String line;

			File file = new File(filePath);
			FileInputStream fis = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(fis, "SJIS");
			BufferedReader br = new BufferedReader(isr);

			while ((line = br.readLine()) != null) {
				if (line.equals("EOF")) {
					break;
				}
				result.addElement(line);
			}
			br.close();
			return result;
	}

	/**
	 * 共有キーを読み込む
	 * コードが未作成なら作成し、キーがコードと一致すれば"MHS-X"を返す
	 * @return String
	 */
	public static String readShereKey() {
		// Reads the first line of ini/saya.ini as the code and of ini/key.ini as the key. With no
		// code line a new code is made and returned; with no key, or a key whose convertKey form
		// differs from the code, the code is returned; only a match returns MHS-X. Both files are
		// opened before any check, so a missing one returns the exception's text and no code is
		// made.
		try {
			FileInputStream fis = new FileInputStream(new File("ini/saya.ini"));
			BufferedReader br = new BufferedReader(new InputStreamReader(fis, "SJIS"));
			String code = br.readLine();
			br.close();
			fis.close();

			FileInputStream keyFis = new FileInputStream(new File("ini/key.ini"));
			BufferedReader keyBr = new BufferedReader(new InputStreamReader(keyFis, "SJIS"));
			String key = keyBr.readLine();
			keyBr.close();
			keyFis.close();

			if (code == null) {
				return createCode();
			}
			if (key == null || !code.equals(convertKey(key))) {
				return code;
			}
			return "MHS-X";
		} catch (IOException e) {
			e.printStackTrace();
			return e.toString();
		}
	}

	/**
	 * キー文字列を逆順にし、各文字を変換する
	 * @param key String
	 * @return String
	 */
	private static String convertKey(String key) {
		StringBuffer result = new StringBuffer();
		for (int i = key.length() - 1; i >= 0; i--) {
			// Reverses the key and maps each character c to 155 - c. Example: AB reverses to BA; B
			// (66) gives 89, Y, and A (65) gives 90, Z, so the result is YZ.
			result.append((char) (155 - key.charAt(i)));
		}
		return result.toString();
	}

	/**
	 * 7文字のコードを作成し、ファイルに保存する
	 * @return String
	 */
	private static String createCode() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < 7; i++) {
			// (int)(random * 26) is 0 to 25, so each of the seven characters falls in the range 64
			// to 89, which is @ through Y.
			buf.append((char) ((int) (Math.random() * 26.0) + 64));
		}
		String code = buf.toString();
		try {
			// The new code replaces ini/saya.ini, written in the platform's default encoding; a
			// failed write is printed and the code is still returned without being stored.
			FileWriter fw = new FileWriter(new File("ini/saya.ini"));
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(code);
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return code;
	}
}
