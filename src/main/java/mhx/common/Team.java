/*
 * Team record with an ID, a name, a leader, a mission and a teamwork score; the leader and mission
 * stay null until set.
 */
package mhx.common;

public class Team {
	private Hero leader;
	private int ID = 0;
	private Mission teamMission;
	private int teamWork = 0;
	private String name="";
	public Team(){
		this(0);
	}
	public Team(int id) {
		this.ID = id;
	}
	public int getID() {
		return ID;
	}
	public Hero getLeader() {
		return leader;
	}
	public void setID(int id) {
		ID = id;
	}
	public void setLeader(Hero leader) {
		this.leader = leader;
	}
	public Mission getTeamMission() {
		return teamMission;
	}
	public void setTeamMission(Mission teamMission) {
		this.teamMission = teamMission;
	}
	public int getTeamWork() {
		return teamWork;
	}
	public void setTeamWork(int teamWork) {
		this.teamWork = teamWork;
	}
	public void upTeamWork(int add){
		// Clamps the sum to 0..100, so 90 plus 25 gives 100 and 10 minus 30 gives 0; setTeamWork
		// stores its value without clamping.
		this.teamWork = Math.min(Math.max(this.teamWork + add,0),100);
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
