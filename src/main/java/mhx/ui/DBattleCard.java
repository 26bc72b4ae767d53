/*
 * Dialog built on DClose that shows a PaneBattleCard in the inherited scroll pane above the OK
 * button. DClose's constructor calls the overriding jbInit, which creates the pane and applies the
 * wide layout.
 */
package mhx.ui;

import java.awt.Dimension;

public class DBattleCard extends DClose {
    private PaneBattleCard paneCard;

    public DBattleCard() {
    }

    void jbInit() throws Exception {
        super.jbInit();
        // Runs inside the DClose constructor; because paneCard has no field initializer, the pane
        // created here is not overwritten afterwards.
        paneCard = new PaneBattleCard();
        jScrollPane1.getViewport().add(paneCard, null);
        jButton1.setText("OK");
        setMode(1);
    }

    public void setPaneCard(PaneBattleCard paneCard) {
        this.paneCard = paneCard;
    }

    public PaneBattleCard getPaneCard() {
        return paneCard;
    }

    /**
     * Mode 0 gives a 250x440 window with a 240x330 pane, and any other value gives 491x440 with
     * 480x360. The last line leaves the window non-resizable in both cases.
     */
    public void setMode(int mode){
        if(mode == 0){
            this.setSize(250, 440);
            this.setResizable(false);
            paneCard.setPreferredSize(new Dimension(240,330));
        }else{
            this.setSize(491, 440);
            this.setResizable(true);
            paneCard.setPreferredSize(new Dimension(480,360));
        }
        this.setResizable(false);
    }

}
