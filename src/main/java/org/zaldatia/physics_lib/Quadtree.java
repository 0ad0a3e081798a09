package org.zaldatia.physics_lib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Quadtree{
	
	public static Quadtree root;
	
	private static int MAX_OBJECTS = 10;
	private static int MAX_LEVELS = 5;
	
	private static int TREETYPE_QUAD = 0;
	private static int TREETYPE_SPLIT_HORIZONTAL = 1;
	private static int TREETYPE_SPLIT_VERTICAL = 2;
		
	private int level;
	public Coord pos = new Coord();
	public Coord size = new Coord();
	private int treetype;
	private List<Obj> objects;
	private Quadtree[] nodes;
	
	Coord newpos = new Coord();
	Coord newsize = new Coord();
	
	//  Constructor
	
	public Quadtree(int Q_level, Coord Q_pos, Coord Q_size) {
		SetValues(Q_level, Q_pos, Q_size);
		objects = new ArrayList<Obj>();
		nodes = new Quadtree[4];
	}
	
	public void SetValues(int Q_level, Coord Q_pos, Coord Q_size) {
		level = Q_level;
		pos.set(Q_pos);
		size.set(Q_size);
	}
	
	//  Clears the quadtree
	
	public void clear() {
		
		objects.clear();
		
		int len = nodes.length;
		for(int nodecount = 0; nodecount < len; nodecount++) {
			if(nodes[nodecount]!=null) {
				nodes[nodecount].clear();
				// Nulling the child makes nodes[0]==null the leaf test again for insert and
				// retrieveCycle.
				nodes[nodecount] = null;
			}
		}
		
	}
	
	//  Splits the quadtree into quadrants if it is near a square, and horizontal or vertical halves otherwise
	
	private void quarter_top_level() {
		
		double short_edge = Math.min(size.x, size.y);
		double long_edge = Math.max(size.x, size.y);
		double original_ratio =  short_edge / long_edge;
		// Square-ness test: split into quadrants only if halving the long edge keeps the cells at
		// least as square as this node. Example: 100x80 gives 0.625 <= 0.8, so quadrants; 100x60
		// gives 0.833 > 0.6, so two 50x60 halves.
		double new_ratio = 0.5 * long_edge /	short_edge;
		if(new_ratio<=original_ratio) {
			quarter();
		}else if(size.x>size.y) {
			treetype = TREETYPE_SPLIT_VERTICAL;
			newsize.set(size.x/2.0, size.y);
			newpos.set(pos.x + newsize.x, pos.y);
	        nodes[0] = new Quadtree(level+1, newpos, newsize); 
			newpos.set(pos.x, pos.y);
	        nodes[1] = new Quadtree(level+1, newpos, newsize); 
		}else {
			treetype = TREETYPE_SPLIT_HORIZONTAL;
			newsize.set(size.x, size.y/2.0);
			newpos.set(pos.x, pos.y);
	        nodes[0] = new Quadtree(level+1, newpos, newsize); 
			newpos.set(pos.x, pos.y+newsize.y);
	        nodes[1] = new Quadtree(level+1, newpos, newsize); 
		}
	}
	
	//  Splits the quadtree into 4 quadrants
	
	private void quarter() {

		treetype = TREETYPE_QUAD;
		newsize.set(size.x/2.0, size.y/2.0);
		newpos.set(pos.x + newsize.x, pos.y);
        nodes[0] = new Quadtree(level+1, newpos, newsize); 
		newpos.set(pos.x, pos.y);
        nodes[1] = new Quadtree(level+1, newpos, newsize); 
		newpos.set(pos.x, pos.y+newsize.y);
        nodes[2] = new Quadtree(level+1, newpos, newsize);
		newpos.set(pos.x+newsize.x, pos.y+newsize.y);
        nodes[3] = new Quadtree(level+1, newpos, newsize);  
	}
	
	//  Which quadrant should the object be in?
	
	private int getIndex(Obj obj) {
		
		boolean topQuadrant = false;
		boolean bottomQuadrant = false;
		boolean leftQuadrant = false;
		boolean rightQuadrant = false;
		int getIndex_index = -1;
	    double verticalMidpoint = pos.x + size.x / 2.0; 
	    double horizontalMidpoint = pos.y + size.y / 2.0;
	 
	    //  "obj" can completely fit within the top quadrants
	    if(treetype!=TREETYPE_SPLIT_VERTICAL) {
		    topQuadrant = true;
		    // An object fits one side only if both its current bounds and its bounds after one
		    // frame of velocity are on that side. pos is the centre, so the edges are pos +/- half
		    // the size. An object touching the midpoint stays in this node.
		    if(obj.pos.y + obj.height * 0.5 >= horizontalMidpoint ||
		    		obj.pos.y + obj.height * 0.5 + obj.vel.y * Clock.frametime >= horizontalMidpoint) topQuadrant = false;
		    
		    //  Or in the bottom ones
		    
		    bottomQuadrant = true;
		    if(topQuadrant) bottomQuadrant = false;
		    else if(obj.pos.y - obj.height * 0.5 < horizontalMidpoint ||
		    		obj.pos.y - obj.height * 0.5 + obj.vel.y * Clock.frametime < horizontalMidpoint) bottomQuadrant = false;
	    }
	    if(treetype!=TREETYPE_SPLIT_HORIZONTAL) {
		    leftQuadrant = true;
		    if(obj.pos.x + obj.width * 0.5 >= verticalMidpoint ||
		    		obj.pos.x + obj.width * 0.5 + obj.vel.x * Clock.frametime >= verticalMidpoint) leftQuadrant = false;
		    
		    //  Or in the right ones
		    rightQuadrant = true;
		    if(leftQuadrant) rightQuadrant = false;
		    else if(obj.pos.x - obj.width * 0.5 < verticalMidpoint ||
		    		obj.pos.x - obj.width * 0.5 + obj.vel.x * Clock.frametime < verticalMidpoint) rightQuadrant = false;
	    }

	    if(treetype==TREETYPE_QUAD) {
		    //  If "obj" does not fully fit within any of the quadrants, the index stays -1 and it belongs to the current node
		    
		    if (topQuadrant) {  
		        if (rightQuadrant) getIndex_index = 0; 
		        else if (leftQuadrant) getIndex_index = 1; 
		    } else if (bottomQuadrant) { 
		        if (leftQuadrant) getIndex_index = 2;   
		        else if (rightQuadrant) getIndex_index = 3;     
		    }
	    }else if(treetype==TREETYPE_SPLIT_HORIZONTAL) {
	    	if(topQuadrant) getIndex_index = 0;
	    	else if(bottomQuadrant) getIndex_index = 1;
	    }else if(treetype==TREETYPE_SPLIT_VERTICAL) {
	    	if(rightQuadrant) getIndex_index = 0;
	    	else if(leftQuadrant) getIndex_index = 1;
	    }
	 
	    return getIndex_index;
	}
	
	//  Inserts an object into the quadtree
	
	public void insert(Obj obj) {
		
		if(nodes[0]!=null) {
			int index = getIndex(obj);
			if(index!=-1) {
				 nodes[index].insert(obj);
				 return;
			}
		}
		
		objects.add(obj);
		// Nodes at MAX_LEVELS never split, so they keep every object inserted into them.
		if(objects.size() > MAX_OBJECTS && level < MAX_LEVELS) {
			if(nodes[0] == null) {
				// Only the root uses the aspect-ratio split. Deeper nodes always split into four.
				if(level==0) {
					quarter_top_level();
				}else quarter();
			}
			
			int count = 0;
			// count only advances when the object stays here, because remove() shifts the later
			// objects down into the current slot.
			while(count<objects.size()) {
				int index = getIndex(objects.get(count));
				if(index!=-1) {
					nodes[index].insert(objects.remove(count));
				}else {
					count++;
				}
			}
		}
	}
	
	//  Finds all objects that could have a collision with "obj"
	
	public void retrieve(Obj obj) {
		
		//  Clears any remaining objects in the collision array
		
		for(int i=0; i<local_obj_list.length; i++) {
			if(local_obj_list[i]!=null) {
				local_obj_list[i] = null;
			}else break;
		}
		
		retrieveCycle(obj);
		
		retrieveIndex = 0;
	}
	
	private static int retrieveIndex = 0;
	public static Obj[] local_obj_list = new Obj[500];
	public void retrieveCycle(Obj obj) {
		
		//  If "obj" could be in a child node, check that too
		
		int index = getIndex(obj);
		if(nodes[0]!=null) {
			if(index!=-1) {
				nodes[index].retrieveCycle(obj);
			}else {
				int numnodes;
				// Only the root can be split two ways, and then nodes[2] and nodes[3] stay null.
				if(level==0 && treetype!=TREETYPE_QUAD) {
					numnodes = 2;
				}else {
					numnodes = 4;
				}
				for(int nodecount=0; nodecount<numnodes; nodecount++) {
					nodes[nodecount].retrieveCycle(obj);
				}
			}	
		}
		
		//  Add all objects for that node plus all children to the array
		
		for(int objnum=0; objnum<objects.size(); objnum++) {
				// The array doubles when full, so every neighbour fits.
				if(retrieveIndex == local_obj_list.length) local_obj_list = Arrays.copyOf(local_obj_list, local_obj_list.length * 2);
				local_obj_list[retrieveIndex] = objects.get(objnum);
				retrieveIndex++;
		}	
	}
	
}
