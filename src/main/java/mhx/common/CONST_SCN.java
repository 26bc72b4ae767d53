/*
 * Keeps a scenario's face table, filled from mission XML by makeFaceTable, and looks faces up by
 * 1-based ID, so valid IDs run 1..getMaxFaceID().
 */
package mhx.common;

import java.util.Vector;

import mhx.util.IOData;

public class CONST_SCN{

    //各シナリオ独自の定数

    //顔のテーブル（ミッションXMLから生成）
    public Vector faceTable = new Vector();

    
    public Phase getNewFace(int number){  
        
        return (Phase)faceTable.elementAt(number-1);
    }
    
    public int getMaxFaceID(){
        return faceTable.size();
    }
    
    public void makeFaceTable(MissionParent mParent)throws Exception{
        faceTable = IOData.readMissionXML(mParent);
        
    }
    
}
