/*
 * Lists missions as text rows and keeps the mission objects in a parallel list, so a selected row
 * index also indexes the object behind it. setMissionList fills both lists, and the getters map
 * the current selection back to a mission or its title. The mode field decides which mouse button
 * may pop up a mission's explanation.
 */
package mhx.ui;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JList;

import mhx.common.MissionParent;
import mhx.common.MissionShort;
import mhx.util.UIUtility;

public class MissionList extends JList{
	
	private List missionList = new ArrayList();
	
	private int mode = 0;
	
	private void listMouseClicked(MouseEvent e){
		// In mode 0 any button qualifies; in every other mode only the middle button (BUTTON2)
		// does.
		if(this.mode == 0 || e.getButton()==MouseEvent.BUTTON2){
			if(getSelectedIndex() >= 0){
				MissionParent mp = (MissionParent)missionList.get(getSelectedIndex());
				// A main mission shows nothing; any other mission is cast to MissionShort to get
				// its explanation text.
				if(!mp.isMainMission()){
					UIUtility.showInformationMessage(this,((MissionShort)mp).getExplan());
				}
			}
		}
	}
	
	public void setMissionList(List lst){
		missionList = lst;
		Vector selection = new Vector();
		for(int i = 0; i < lst.size(); i++){
			MissionParent mp = (MissionParent)lst.get(i);
			selection.addElement("ショートミッション：" + mp.getTitle() + "（難易度 " + mp.getLevel() + "）");
		}
		this.setListData(selection);
	}
	
	public MissionParent getSelectedMission(){
		if(this.getSelectedIndex() == -1){
			return null;
		}
		return (MissionParent)this.missionList.get(getSelectedIndex());
	}
	
	public String getSelectedTitle(){
		// Returns an empty string rather than null when nothing is selected, unlike
		// getSelectedMission.
		if(this.getSelectedIndex() == -1){
			return "";
		}
		return ((MissionParent)this.missionList.get(getSelectedIndex())).getTitle();
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int i) {
		mode = i;
	}

}
