/*
 * Draws text with a black outline into a fixed 700x480 transparent buffer and paints that buffer.
 * Every constructor calls createLabel, which builds the buffer and stores the text color. setText
 * splits the text on newlines, wraps each line at 30 characters, and draws a black copy offset by
 * 2 pixels under the colored copy. getText returns the wrapped lines rather than the string passed
 * in.
 */
package mhx.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;

/**
 * 縁取り付きのテキストを描画するコンポーネント
 */
public class PaneText extends Component {
	/**
	 * バッファイメージ
	 */
	protected transient BufferedImage image;
	/**
	 * バッファグラフィックス
	 */
	protected transient Graphics2D g2d;
	/**
	 * 幅
	 */
	protected int width;
	/**
	 * 高さ
	 */
	protected int height;
	/**
	 * 文字色、背景色
	 */
	protected Color color, backColor;
	/**
	 * アルファ
	 */
	protected int alpha = 128;
	/**
	 * １行の文字数
	 */
	private int LEN_LINE = 30;
	/** テキストを行ごとにリストにする */
	protected String[] text;

	/**
	 * Must run before setText, which reuses g2d, width, height and color set here.
	 */
	public void createLabel(String s, Color color, Font font) {
		// テキストを行ごとにリストにする。
		text = s.split("\n");
		// フォントレンダー
		new TextLayout(s, font, new FontRenderContext(null, false, false));

		// 描画領域は固定サイズ
		width = 700;
		height = 480;
		setSize(width, height);
		// バッファー作成と描画
		image = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
		g2d = (Graphics2D) image.getGraphics();
		g2d.setBackground(new Color(255, 255, 255, 0));
		// setText's clearRect also uses the transparent background set here, so cleared areas
		// become see-through.
		g2d.clearRect(0, 0, width, height);

		this.color = color;
		g2d.setColor(color);
		g2d.setFont(font);
		g2d.drawString(s, 0, 6);
	}

	/**
	 * テキストを縁取り付きで描画します。
	 */
	public void setText(String s) {
		g2d.clearRect(0, 0, width, height);

		// テキストを行ごとにリストにする。
		text = s.split("\n");

		// テキストを自動改行にする
		text = autoReturn(text);

		// 縁取り
		g2d.setColor(Color.BLACK);
		for (int i = 0; i < text.length; ++i) {
			// The black copy at +2,+2 under the colored copy at 0,0 forms the outline; line i sits
			// on baseline 20+24i.
			g2d.drawString(text[i], 2, 22 + 24 * i);

		}

		g2d.setColor(color);
		for (int i = 0; i < text.length; ++i) {
			g2d.drawString(text[i], 0, 20 + 24 * i);

		}


		this.repaint();
	}

	/**
	 * 指定した文字数毎に改行
	 * @param txt
	 * @return
	 */
	private String[] autoReturn(String[] txt) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < txt.length; i++) {

			// 折り返す必要がない場合、そのまま追加
			if (txt[i].length() <= LEN_LINE) {
				// Empty lines in the middle are kept as blank lines, but split drops trailing
				// empty entries, so setText("") ends up with no lines at all.
				sb.append(txt[i]);
				sb.append("\n");

				// 指定した文字数以上がある場合は指定文字数後に折り返す。
			} else {
				// Ceiling division: a 65-character line gives (65+29)/30 = 3 pieces of 30, 30 and
				// 5 characters.
				int line = (txt[i].length() + LEN_LINE - 1) / LEN_LINE;
				for (int j = 0; j < line; j++) {
					String part = txt[i].substring(j * LEN_LINE, Math.min((j * LEN_LINE) + LEN_LINE, txt[i].length()));
					sb.append(part);
					sb.append("\n");
				}
			}

		}
		// テキストを行ごとにリストにする。
		return sb.toString().split("\n");
	}

	/**
	 * テキストを取得します。
	 * @return テキスト
	 */
	public String getText() {
		StringBuffer sb = new StringBuffer();
		// Every line gets a trailing newline, so setText("abc") followed by getText returns abc
		// plus a newline.
		for (int i = 0; i < text.length; i++) {
			sb.append(text[i]);
			sb.append("\n");
		}
		return sb.toString();
	}

	public PaneText(Color color, Font font) {
		createLabel("あｊ", color, font);
	}

	public PaneText(String s, Color color) {
		createLabel(s, color, new Font("ＭＳ Ｐ明朝", Font.PLAIN, 28));
	}

	public PaneText(String s) {
		// The foreground is read once, here; later setForeground calls do not change the color
		// setText uses.
		createLabel(s, super.getForeground(), new Font("ＭＳ Ｐ明朝", Font.PLAIN, 28));
	}

	public Dimension getPreferredSize() {
		return getMinimumSize();
	}

	public Dimension getMinimumSize() {
		// Always 700x480 after createLabel, whatever the text.
		return new Dimension(width, height);
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		g.drawImage(image, 0, 0, width, height, this);
	}
}
