/*
 * Modal dialog for picking a card. A PaneCards fills the scroll area, only Cancel is visible, and
 * a message label sits in the button row. After initNext links the pane back to this dialog and
 * enables selection, selectEvent hides the dialog, which returns control to the caller blocked in
 * setVisible. Closing the window instead sets the pane's selected card to null, so the caller can
 * tell a close from a pick.
 */
package mhx.ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JLabel;

import mhx.common.Card;

/**
 * カード型ダイアログボックス。
 */
public class DCards extends DCommon {
    PaneCards pcards;
    Card selected = new Card();
    JLabel      lblMsg;
    private boolean selectable = false;

    public DCards() {
    }

    /**
     * Called from the DCommon constructor before this class's field initializers run. pcards and
     * lblMsg have no initializers, so the objects created here are kept.
     */
    void jbInit() throws Exception {
        super.jbInit();
        pcards = new PaneCards();
        pcards.setPreferredSize(new Dimension(640, 120));
        setMainComp(pcards);

        btnCancel.setVisible(true);
        btnOK.setVisible(false);
        setModal(true);

        getPanel1().setPreferredSize(new Dimension(640,260));

        lblMsg = new JLabel();
        lblMsg.setText("");
        getPaneBtn().add(lblMsg);

        // Handles closing by the window frame; Cancel and OK only hide the dialog and leave the
        // pane's selection as it is.
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent event) {
                getPaneCards().setSelectedCard(null);
            }
        });
    }

    public void setMessage(String msg){
        lblMsg.setText(msg);
    }
    /**
     * Does nothing until initNext, or setSelectable(true), has set the flag.
     */
    public void selectEvent(){
        if(selectable){
            System.out.println("selectEvent");
            setVisible(false);
        }
    }

    public void initNext() {
        pcards.setParent(this);
        selectable = true;
        pcards.setSelectable(true);
    }
    /**
     * Replaces the pane's cards and puts the pane back into the viewport as its view.
     */
    public void setCardVector(Vector cards) {
        pcards.setCardVector(cards);
        setMainComp(pcards);
    }

    void btnOK_actionPerformed(ActionEvent event){
        setVisible(false);
    }

    void btnCancel_actionPerformed(ActionEvent event){
        setVisible(false);
    }

    public PaneCards getPaneCards() {
        return pcards;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Whatever value is passed, selection in the pane is turned off; only initNext turns it on
     * there.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        getPaneCards().setSelectable(false);
    }

}
