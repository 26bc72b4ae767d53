/*
 * Paints its whole area with one translucent color taken from an off-screen ARGB image. A resize
 * event sets resizeFlag, and paint then rebuilds the buffer at the new size before drawing. Each
 * color takes the alpha in effect when setForeground or setBackground is called, so setAlpha must
 * be called first to affect it.
 */
package mhx.ui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;

/** 影を描画するクラス */
public class PaneShadeLayer extends Component {
	/** バッファイメージ */
	protected transient BufferedImage image = null;
	/** バッファグラフィックス */
	protected transient Graphics2D graphics = null;
	/** アルファ */
	protected int alpha = 128;
	/** 色 */
	protected Color backColor, foreColor;
	/** 幅 */
	protected int width = 0;
	/** 高さ */
	protected int height = 0;
	/** リサイズフラグ */
	protected boolean resizeFlag = false;

	/**
	 * コンストラクタ
	 */
	public PaneShadeLayer() {
		// 画像コンポーネントリスナーをON
		enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
	}

	/**
	 * コンポーネントイベント・プロセサ
	 */
	public void processComponentEvent(ComponentEvent e) {
		// サイズが変わったら再構築
		if (e.getID() == ComponentEvent.COMPONENT_RESIZED) {
			// Only flags the rebuild; paint creates the new buffer later, when getSize reports the
			// final size.
			resizeFlag = true;
			repaint();
		}
		super.processComponentEvent(e);
	}

	/**
	 * サイズ
	 */
	public Dimension getPreferredSize() {
		return getMinimumSize();
	}

	/**
	 * サイズ
	 */
	public Dimension getMinimumSize() {
		return new Dimension(50, 100);
	}

	/**
	 * アルファをセットする。
	 */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	/**
	 * 背景色を変更します。
	 */
	public void setBackground(Color c) {
		// The current alpha is fixed into the color here. With alpha 128, Color.white becomes
		// (255,255,255,128), about half opaque, and a later setAlpha leaves this color unchanged.
		backColor = new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
	}

	/**
	 * 前景色を変更します。
	 */
	public void setForeground(Color c) {
		foreColor = new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
	}

	/**
	 * バー表示
	 */
	protected void drawBar(Graphics2D g2d, double val) {
		// 描画領域を消去
		g2d.setBackground(new Color(255, 255, 255, 0));
		// Resets every pixel to fully transparent, so repeated translucent fills do not build up
		// toward opaque.
		g2d.clearRect(0, 0, width, height);
		// 前景色で全体を塗りつぶす
		g2d.setPaint(foreColor);
		g2d.fillRect(0, 0, width, height);
	}

	/**
	 * updateメソッドを継承し、paintを呼び出します。
	 * @param g java.awt.Graphics
	 */
	public void update(Graphics g) {
		// Sends every repaint straight to paint, which redraws the whole buffer.
		paint(g);
	}

	/**
	 * BufferImage を再構築・構成します。
	 */
	public void createBufferImage() {
		// 寸法
		Dimension d = getSize();
		width = d.width;
		height = d.height;

		// A zero width or height keeps the previous image and graphics, because a BufferedImage
		// cannot be created with a zero dimension.
		if (width != 0 && height != 0) {
			image = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
			graphics = (Graphics2D) image.getGraphics();
		}
	}

	/**
	 * 画面表示メソッドを継承します。
	 * @param g java.awt.Graphics
	 */
	public void paint(Graphics g) {
		// The buffer is built on the first paint and again after each resize.
		if (image == null || resizeFlag) {
			createBufferImage();
			resizeFlag = false;
		}
		// バーを描画
		drawBar(graphics, 50);
		// 画面表示
		g.drawImage(image, 0, 0, width, height, this);
	}
}
