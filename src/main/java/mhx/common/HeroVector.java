/*
 * Vector of Hero objects, searched by ID and reset by clearing each hero's scene vector.
 */
package mhx.common;

import java.util.Vector;

public class HeroVector extends Vector {
	public Hero getHero(int heroID){
		for(int i=0;i<this.size();i++){
			Hero hero = (Hero)elementAt(i);
			if(heroID == hero.getID()){
				return hero;
			}
		}
		// When no ID matches, a fresh Hero is returned, never null.
		return new Hero();
	}
	public void initAllScene(){
		for(int i=0;i<this.size();i++){
			Hero h = (Hero)elementAt(i);
			h.getAllSceneVector().removeAllElements();
		}

	}
}
