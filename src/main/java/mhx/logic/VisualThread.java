/*
 * Plays the opening sequence on its own thread by driving labels of a FrameMain through a timed
 * schedule. It shows a credit line, then heroes taken from the vector at fixed indices with a
 * pause after each, then the hero set through setHero, the logo and "Click to Start", then a
 * faster second pass that ends the same way. setFrameMain, setHeroVector and setHero must be
 * called before start, because run reads fMain and heroVector straight away. The title field is
 * copied into the designer label each time the logo appears.
 */
package mhx.logic;

import java.util.Vector;

import javax.swing.ImageIcon;

import mhx.common.Hero;
import mhx.ui.FrameMain;

/**
 * ゲーム開始時のキャラクタ表示に関するthread。
 */
public class VisualThread extends Thread {
    FrameMain fMain;
    Vector    heroVector;
    String    musicTitle;
    Hero hero;
    String title;

    public void setHero(Hero hero) {
        this.hero = hero;
    }

    public void setFrameMain(FrameMain fMain) {
        this.fMain = fMain;
    }

    //スレッド　画面表示
    public void run() {
        // The designer caption stays hidden until the credit line has been shown on its own.
        fMain.getLblDesigner().setVisible(false);
        try {
            //タイトル
            fMain.changePane("OPENING");
            // Clears the logo icon that showTitle may have left on the staff-roll label, so the
            // credit text is shown by itself.
            fMain.getDspStuffRoll().setIcon(null);
            fMain.getDspStuffRoll().setText("  Screw Ball Presents");
            fMain.getDspCharName().setText("");
            sleep(3000);

            fMain.getDspStuffRoll().setText("");
            fMain.getLblDesigner().setText("Designer");
            fMain.getLblDesigner().setVisible(true);

            //1〜2
            for (int i = 0; i < 2; i++) {
                // The first pass reads indices 0 through 17, so the vector needs at least 18
                // heroes; a shorter one makes elementAt throw an out-of-bounds exception that this
                // method does not catch.
                Hero hero = (Hero) heroVector.elementAt(i);
                showHeroImage(hero);
                sleep(3105);
            }
            //3
            {
                Hero hero = (Hero) heroVector.elementAt(2);
                showHeroImage(hero);
            }
            sleep(2000);
            //4〜18
            for (int i = 3; i < 18; i++) {
                Hero hero = (Hero) heroVector.elementAt(i);
                showHeroImage(hero);
                sleep(778);
            }

            //主人公
            showHeroImage(this.hero);
            sleep(3000);
            fMain.getLblDesigner().setText("");
            showTitle();
            fMain.getDspDesigner().setText(this.title);
            fMain.getDspCharName().setText("Click to Start");

            // An InterruptedException during any sleep jumps to the catch block, so an interrupted
            // run stops on whatever frame is showing.
            sleep(9000);

            //11〜最後の1つ前
            for (int i = 10; i < heroVector.size() - 1; i++) {
                Hero hero = (Hero) heroVector.elementAt(i);
                showHeroImage(hero);
                sleep(389);
            }

            //1〜6
            for (int i = 0; i < 6; i++) {
                Hero hero = (Hero) heroVector.elementAt(i);
                showHeroImage(hero);
                sleep(180);
            }

            showHeroImage(this.hero);
            sleep(3000);
            fMain.getLblDesigner().setText("");
            showTitle();
            fMain.getDspDesigner().setText(this.title);
            fMain.getDspCharName().setText("Click to Start");

        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads img/<image>.jpg relative to the working directory and shows the designer. A null or
     * empty image name clears both the icon and the designer instead. The English name is set in
     * either case, and a null hero changes nothing.
     */
    protected void showHeroImage(Hero hero) {
        if (hero == null) {
            return;
        }
        if (hero.getImage() != null &&
            hero.getImage().length() > 0) {
            fMain.getDspOpening().setIcon(new ImageIcon("img/" + hero.getImage() + ".jpg"));
            fMain.getDspDesigner().setText(hero.getDesigner());
        }
        else {
            fMain.getDspOpening().setIcon(null);
            fMain.getDspDesigner().setText("");
        }
        fMain.getDspCharName().setText(hero.getEnglishName());
    }

    /**
     * Same icon rule as showHeroImage, but it leaves the designer and name labels unchanged.
     */
    protected void showHeroImage2(Hero hero) {
        if (hero == null) {
            return;
        }
        if (hero.getImage() != null &&
            hero.getImage().length() > 0) {
            fMain.getDspOpening().setIcon(new ImageIcon("img/" + hero.getImage() + ".jpg"));
        }
        else {
            fMain.getDspOpening().setIcon(null);
        }
    }

    /**
     * Clears the hero labels and puts the logo, scaled to 410 by 140 with smooth scaling, on the
     * staff-roll label. run writes the title text afterwards.
     */
    protected void showTitle() {
        fMain.getDspOpening().setText("");
        ImageIcon icon = new ImageIcon("img/MHS_logo2.jpg");
        icon.setImage(icon.getImage().getScaledInstance(410, 140,
            java.awt.Image.SCALE_SMOOTH));
        fMain.getDspStuffRoll().setIcon(icon);
        fMain.getDspStuffRoll().setText("");
        fMain.getDspCharName().setText("");
    }

    public void setHeroVector(Vector heroVector) {
        this.heroVector = heroVector;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
