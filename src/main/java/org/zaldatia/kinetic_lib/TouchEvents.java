/*
 * Turns touch input into temporary changes to wallpaper and physics settings, and into a radial
 * push on objects around the touch point. onTouchEvent only records pending action flags and a
 * centre-relative position. handleTouchEvents later runs a cleanup pass and then applies one
 * pending action by writing the touch value or the default for each attribute into the shared
 * KineticWallpaper and Physics fields. Explode is called per object and reads the explosion state
 * that handleTouchEvents keeps. SetInitialValues must run first, because it loads every
 * interaction type and touch value and snapshots the defaults from those shared fields.
 */
package org.zaldatia.kinetic_lib;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.MotionEvent;

import org.zaldatia.physics_lib.Clock;
import org.zaldatia.physics_lib.Coord;
import org.zaldatia.physics_lib.Geometry;
import org.zaldatia.physics_lib.Obj;
import org.zaldatia.physics_lib.Physics;

public class TouchEvents {
	/**
	 * Pending action flags set by onTouchEvent and cleared by handleTouchEvents. Several can be
	 * pending at once, but each handleTouchEvents call consumes only one of them.
	 */
	public static boolean touchEvent_Down = false;
	public static boolean touchEvent_Move = false;
	public static boolean touchEvent_Up = false;
	public static boolean touchEvent_Cancel = false;
	/**
	 * Latest reported touch position, already offset so the screen centre is (0,0).
	 */
	private static Coord newTouchPos = new Coord();
	/**
	 * Explosion centre, copied from newTouchPos only when an explosion starts (a down, or a move
	 * under the constant type), so it can lag behind the finger.
	 */
	private static Coord touchPos = new Coord();
	private static boolean touchEvent_explosion; //indicates if a touch event has happened which caused an explosion to occur since the last touch event outcome update
	private static int explosion_interaction_type; //What type of interaction causes an explosion
	public static double explosion_radius; //radius of explosion from touch point
	public static double explosion_force; //force exerted by explosion
	private static boolean explosion_is_persistent; //whether the effect of the explosion is persistent or not
	/**
	 * Clock time 0.2 after the last down. Until then a once-type attribute is not reverted by a
	 * move or a cleanup pass.
	 */
	private static double touchEndTime;
	/**
	 * Compared after groups of getAttributeValue calls to trigger BGColorChange and
	 * jitter_time_changed, so setAttributes resets it before each group it checks.
	 */
	private static boolean valueHasChanged; //indicates if interactions changed any value during the touch event being processed
	
	/**
	 * Each attribute has an interaction type, a value to use while touching and a default
	 * snapshot. Boolean attributes have no touching value, because touching flips their default.
	 */
	private static int modify_bgcolor_cycling_enabled_interaction_type;
	private static boolean default_bgcolor_cycling_enabled;
	private static int modify_bgcolor_1_interaction_type;
	private static int modified_bgcolor_1;
	private static int default_bgcolor_1;
	private static int modify_bgcolor_2_interaction_type;
	private static int modified_bgcolor_2;
	private static int default_bgcolor_2;
	private static int modify_bgcolor_cycletime_interaction_type;
	private static double modified_bgcolor_cycletime;
	private static double default_bgcolor_cycletime;
    private static int modify_bgcolor_rainbow_interaction_type; //Interaction type that causes color to cycle through rainbow or not
    private static boolean default_bgcolor_rainbow; //Default setting for bgcolor rainbow cycling
	
	private static int modify_gravity_interaction_type; //Interaction type that causes gravity to change or not
    private static double modified_gravity; //gravity value to use when interaction is happening
    private static double default_gravity; //default gravity value to use when interaction is not happening
	private static int modify_atmospheric_density_interaction_type; //Interaction type that causes atmospheric density to change or not
	private static double modified_atmospheric_density; //atmospheric density to use when interaction is happening
	private static double default_atmospheric_density; //default atmospheric density to use when interaction is not happening
	private static int modify_atmospheric_drag_interaction_type; //Interaction type that causes atmospheric drag to change or not
	private static double modified_atmospheric_drag; //atmospheric drag to use when interaction is happening
	private static double default_atmospheric_drag; //default atmospheric drag to use when interaction is not happening
	private static int modify_tether_force_interaction_type;
	private static double modified_tether_force;
	private static double default_tether_force;
	private static int modify_elasticity_interaction_type;
	private static double modified_elasticity;
	private static double default_elasticity;
	private static int modify_friction_interaction_type;
	private static double modified_friction;
	private static double default_friction;
	private static int modify_random_bounce_angle_offset_interaction_type;
	private static int modified_random_bounce_angle_offset;
	private static int default_random_bounce_angle_offset;
	private static int modify_jitter_interaction_type;
	private static double modified_jitter;
	private static double default_jitter;
	private static int modify_jitter_time_interaction_type;
	private static double modified_jitter_time_min;
	private static double modified_jitter_time_max;
	private static double default_jitter_time_min;
	private static double default_jitter_time_max;
	private static int modify_maxspeed_enabled_interaction_type;
	private static boolean default_maxspeed_enabled;
	private static int modify_maxspeed_interaction_type;
	private static double modified_maxspeed;
	private static double default_maxspeed;
	
	/**
	 * The interaction types. ACTION_CLEANUP is a negative sentinel, apart from the MotionEvent
	 * action codes, that marks a pass with no touch action.
	 */
	public static final int INTERACT_DISABLED = 0;
	public static final int INTERACT_ONCE = 1;
	public static final int INTERACT_CONSTANT = 2;
	private static final int ACTION_CLEANUP = -1;
	
	/**
	 * Resets the touch state and loads all settings. The defaults are whatever the
	 * KineticWallpaper and Physics fields hold at the time of the call.
	 */
	public static void SetInitialValues(SharedPreferences prefs, Resources res) {
		touchEvent_explosion = false;
        newTouchPos.set(0.0, 0.0);
        touchPos.set(0.0, 0.0);
        touchEndTime = 0;
        
		touchEvent_Down = false;
		touchEvent_Move = false;
		touchEvent_Up = false;
        touchEvent_Cancel = false;
        
        //Background color Attributes
        modify_bgcolor_cycling_enabled_interaction_type = GetConvertedInteractionTypeFromPrefs_Bool(prefs,res,R.string.background_color_cycling_enabled,false);
        default_bgcolor_cycling_enabled = KineticWallpaper.bgcolor_cycling_enabled;
        modify_bgcolor_1_interaction_type = GetConvertedInteractionTypeFromPrefs_Bool(prefs,res,R.string.background_color_1,false);
			String colorstring = prefs.getString(InteractionOptions.GetInteractionValuePrefString(res,res.getString(R.string.background_color_1)),res.getString(R.string.default_background_color_1));
			// Color.parseColor throws IllegalArgumentException if the stored string is not a
			// colour it can parse.
			modified_bgcolor_1 = Color.parseColor(colorstring);
			default_bgcolor_1 = KineticWallpaper.bgcolor_1;
        modify_bgcolor_2_interaction_type = GetConvertedInteractionTypeFromPrefs_Bool(prefs,res,R.string.background_color_2,false);
	        colorstring = prefs.getString(InteractionOptions.GetInteractionValuePrefString(res,res.getString(R.string.background_color_2)),res.getString(R.string.default_background_color_2));
	        modified_bgcolor_2 = Color.parseColor(colorstring);
	        default_bgcolor_2 = KineticWallpaper.bgcolor_2;
        modify_bgcolor_cycletime_interaction_type = GetConvertedInteractionTypeFromPrefs_Bool(prefs,res,R.string.background_color_cycletime,false);
	        // The fallback value is parsed from a resource string, and Float.parseFloat throws
	        // NumberFormatException if that string is not numeric.
	        modified_bgcolor_cycletime = prefs.getFloat(InteractionOptions.GetInteractionValuePrefString(res,res.getString(R.string.background_color_cycletime)),Float.parseFloat(res.getString(R.string.default_background_color_cycletime)));
	        default_bgcolor_cycletime = KineticWallpaper.bgcolor_cycletime;
		modify_bgcolor_rainbow_interaction_type = GetConvertedInteractionTypeFromPrefs_Bool(prefs,res,R.string.background_color_rainbow,false);
            default_bgcolor_rainbow = KineticWallpaper.bgcolor_rainbow;
		
		//Simulation Attributes
		modify_gravity_interaction_type = GetConvertedInteractionTypeFromPrefs(prefs,res,R.string.gravity,R.string.interact_disabled);
	        modified_gravity = prefs.getFloat(InteractionOptions.GetInteractionValuePrefString(res,res.getString(R.string.gravity)),Float.parseFloat(res.getString(R.string.default_gravity)));
	        default_gravity = Physics.gravity_magnitude;
		modify_atmospheric_density_interaction_type = GetConvertedInteractionTypeFromPrefs(prefs,res,R.string.atmospheric_density,R.string.interact_disabled);
			modified_atmospheric_density = prefs.getFloat(InteractionOptions.GetInteractionValuePrefString(res,res.getString(R.string.atmospheric_density)),Float.parseFloat(res.getString(R.string.default_atmospheric_density)));
			default_atmospheric_density = Physics.atmospheric_density;
		modify_atmospheric_drag_interaction_type = GetConvertedInteractionTypeFromPrefs(prefs,res,R.string.atmospheric_drag,R.string.interact_disabled);
			modified_atmospheric_drag = prefs.getFloat(InteractionOptions.GetInteractionValuePrefString(res,res.getString(R.string.atmospheric_drag)),Float.parseFloat(res.getString(R.string.default_atmospheric_drag)));
			default_atmospheric_drag = Physics.atmospheric_drag;
		modify_tether_force_interaction_type = GetConvertedInteractionTypeFromPrefs(prefs,res,R.string.block_tether_force,R.string.interact_disabled);
			modified_tether_force = prefs.getFloat(InteractionOptions.GetInteractionValuePrefString(res,res.getString(R.string.block_tether_force)),Float.parseFloat(res.getString(R.string.default_block_tether_force)));
			default_tether_force = Physics.tether_force;
		modify_elasticity_interaction_type = GetConvertedInteractionTypeFromPrefs(prefs,res,R.string.block_elasticity,R.string.interact_disabled);
			// Elasticity is read as an int preference but held as a double, and it is scaled
			// further down.
			modified_elasticity = prefs.getInt(InteractionOptions.GetInteractionValuePrefString(res,res.getString(R.string.block_elasticity)),res.getInteger(R.integer.default_block_elasticity));
			default_elasticity = Physics.elasticity;
		modify_friction_interaction_type = GetConvertedInteractionTypeFromPrefs(prefs,res,R.string.block_friction,R.string.interact_disabled);
			modified_friction = prefs.getFloat(InteractionOptions.GetInteractionValuePrefString(res,res.getString(R.string.block_friction)),Float.parseFloat(res.getString(R.string.default_block_friction)));
			default_friction = Physics.friction;
		modify_random_bounce_angle_offset_interaction_type = GetConvertedInteractionTypeFromPrefs(prefs,res,R.string.block_random_bounce_angle_offset,R.string.interact_disabled);
			modified_random_bounce_angle_offset = prefs.getInt(InteractionOptions.GetInteractionValuePrefString(res,res.getString(R.string.block_random_bounce_angle_offset)),res.getInteger(R.integer.default_block_random_bounce_angle_offset));
			default_random_bounce_angle_offset = Physics.random_bounce_angle;
		modify_jitter_interaction_type = GetConvertedInteractionTypeFromPrefs(prefs,res,R.string.block_jitter,R.string.interact_disabled);
			modified_jitter = prefs.getFloat(InteractionOptions.GetInteractionValuePrefString(res,res.getString(R.string.block_jitter)),Float.parseFloat(res.getString(R.string.default_block_jitter)));
			default_jitter = Physics.jitter;
		modify_jitter_time_interaction_type = GetConvertedInteractionTypeFromPrefs(prefs,res,R.string.block_jitter_time,R.string.interact_disabled);
			// The jitter time pair shares one interaction type but has separate min and max
			// preferences.
			modified_jitter_time_min = prefs.getFloat(InteractionOptions.GetInteractionValuePrefString(res,res.getString(R.string.block_jitter_time)),Float.parseFloat(res.getString(R.string.default_block_jitter_time)));
			modified_jitter_time_max = prefs.getFloat(InteractionOptions.GetInteractionValuePrefString(res,res.getString(R.string.block_jitter_time_max)),Float.parseFloat(res.getString(R.string.default_block_jitter_time_max)));
			default_jitter_time_min = Physics.jitter_time_range_min;
			default_jitter_time_max = Physics.jitter_time_range_max;
		modify_maxspeed_enabled_interaction_type = GetConvertedInteractionTypeFromPrefs(prefs,res,R.string.block_maxspeed_enabled,R.string.interact_disabled);
			default_maxspeed_enabled = Physics.maxspeed_enabled;
		modify_maxspeed_interaction_type = GetConvertedInteractionTypeFromPrefs(prefs,res,R.string.block_maxspeed,R.string.interact_disabled);
			modified_maxspeed = prefs.getFloat(InteractionOptions.GetInteractionValuePrefString(res,res.getString(R.string.block_maxspeed)),Float.parseFloat(res.getString(R.string.default_block_maxspeed)));
			default_maxspeed = Physics.maxspeed;
		//Adjust scale values for certain attributes
		modified_tether_force *= Physics.tether_force_scale;
		modified_elasticity *= Physics.elasticity_scale;
		modified_friction *= Physics.friction_scale;
		modified_jitter *= Physics.jitter_scale;
		modified_maxspeed *= Physics.maxspeed_scale;
		//Explosion Values
		explosion_interaction_type = GetInteractionTypeFromPrefs(prefs,res,R.string.on_touch_mode_explosions,R.string.interact_disabled);
		explosion_is_persistent = prefs.getBoolean(res.getString(R.string.on_touch_explosion_persist_enabled),res.getBoolean(R.bool.default_on_touch_explosion_persist_enabled));
		explosion_radius = prefs.getInt(res.getString(R.string.on_touch_explosions_radius),res.getInteger(R.integer.default_on_touch_explosions_radius));
        explosion_force = prefs.getFloat(res.getString(R.string.on_touch_explosions_force),Float.parseFloat(res.getString(R.string.default_on_touch_explosions_force)));
				// The force preference is multiplied by ten, so a stored 1.5 becomes 15.
				explosion_force *= 10;
	}
	/**
	 * Matching ignores case. Any other string, unknown values included, maps to INTERACT_DISABLED.
	 */
	public static int GetInteractionTypeFromString(Resources res,String typestring) {
		return (typestring.equalsIgnoreCase(res.getString(R.string.interact_short)) ? INTERACT_ONCE : (typestring.equalsIgnoreCase(res.getString(R.string.interact_constant)) ? INTERACT_CONSTANT : INTERACT_DISABLED));
	}
	private static int GetInteractionTypeFromPrefs(SharedPreferences prefs,Resources res,int key_resource,int default_resource) {
		return GetInteractionTypeFromString(res,prefs.getString(res.getString(key_resource), res.getString(default_resource)));
	}
	/**
	 * Reads the mode setting under the key InteractionOptions builds for the given attribute. If
	 * that key is absent, the default resource string is used as the mode.
	 */
	private static int GetConvertedInteractionTypeFromPrefs(SharedPreferences prefs,Resources res,int modify_resource,int default_resource) {
		return GetInteractionTypeFromString(res,prefs.getString(InteractionOptions.GetInteractionTypePrefString(res,res.getString(modify_resource),InteractionOptions.INTERACTIONTYPE_MODE),res.getString(default_resource)));
	}
	/*
	 * Convert a boolean preference to an interaction type (constant when true, disabled when false).
	 */
	private static int GetConvertedInteractionTypeFromPrefs_Bool(SharedPreferences prefs,Resources res,int interact_resource,boolean defaultValue) {
		return (prefs.getBoolean(InteractionOptions.GetInteractionTypePrefString(res,res.getString(interact_resource),InteractionOptions.INTERACTIONTYPE_TOGGLE),defaultValue) ? INTERACT_CONSTANT : INTERACT_DISABLED);
	}
	
	
	//--------------------------- Event Processing Functions --------------------------------------
	public static void onTouchEvent(MotionEvent event) {
    	// Other action codes set no flag but still update the stored position below.
    	switch(event.getAction()) {
	    	case MotionEvent.ACTION_DOWN:
	    		touchEvent_Down = true;
	    		break;
	    	case MotionEvent.ACTION_UP:
	    		touchEvent_Up = true;
	    		break;
	    	case MotionEvent.ACTION_MOVE:
	    		touchEvent_Move = true;
	    		break;
	    	case MotionEvent.ACTION_CANCEL:
	    		touchEvent_Cancel = true;
	    		break;
    	}
    	// Example: on a 1080 by 1920 screen, a touch at (540, 100) is stored as (0, -860).
    	newTouchPos.set(event.getX() - MyRenderer.fullscreen_width * 0.5,event.getY() - MyRenderer.fullscreen_height * 0.5); //Coordinate positioned from center of screen
	}
    public static void handleTouchEvents() {
    	// Cleanup runs first, so once-type values whose window has passed are reverted even when
    	// no action is pending.
    	cleanUpTouchValues();
    	//Process last touch action (gives priority to touch down)
    	int eventtype = ACTION_CLEANUP;
    	// Only one action is taken per call, in the order down, move, up, cancel. A down and an up
    	// that arrive together are handled over two calls, with the down first.
    	if (touchEvent_Down) {
			eventtype = MotionEvent.ACTION_DOWN;
			touchEvent_Down = false;
		} else if (touchEvent_Move) {
			eventtype = MotionEvent.ACTION_MOVE;
			touchEvent_Move = false;
		} else if (touchEvent_Up) {
			eventtype = MotionEvent.ACTION_UP;
			touchEvent_Up = false;
		} else if (touchEvent_Cancel) {
			eventtype = MotionEvent.ACTION_CANCEL;
			touchEvent_Cancel = false;
		}
    	if (eventtype != ACTION_CLEANUP) {
    		//Processing
    		if (touchActionIsStarting(eventtype,explosion_interaction_type)) {
    			touchEvent_explosion = true;
    			touchPos.set(newTouchPos);
    		} else if (touchActionIsEnding(eventtype,explosion_interaction_type,explosion_is_persistent,false)) {
    			touchEvent_explosion = false;
    		}
    		if (eventtype == MotionEvent.ACTION_DOWN) {
    			// Opens the 0.2 window during which once-type attributes survive moves and cleanup
    			// passes.
    			touchEndTime = Clock.time + 0.2;
    			// While the finger is down, the tether is suspended, but only when a tether delay
    			// is set.
    			if (Physics.tether_delay > 0) {
    				Physics.tether_is_suspended = true;
    			}
    		}
    		// On release, the tether is resumed and tether_delay_time is set to the current time
    		// plus the delay.
    		if (eventtype == MotionEvent.ACTION_UP && Physics.tether_delay > 0) { //Tether retract method
    			Physics.tether_is_suspended = false;
    			Physics.tether_delay_time = Clock.time + Physics.tether_delay;
    		}
    		//Set new values
    		TouchEvents.setAttributes(eventtype);
	    }
    }

    public static void cleanUpTouchValues() { //cleans up after active touch actions
    	//if touchEvent_explosion == true but the explosion is removable, remove now
		if (touchActionIsEnding(ACTION_CLEANUP,explosion_interaction_type,explosion_is_persistent,false)) {
			touchEvent_explosion = false;
		}
	    // Cleanup never starts an effect. It restores only once-type attributes, and only when
	    // Clock.time has reached touchEndTime. Example: after a down at 10.0, a pass at 10.1 keeps
	    // the touch value and a pass at 10.25 restores the default.
	    TouchEvents.setAttributes(ACTION_CLEANUP); //Restore settings that are only persistent if change was desired
    }
    private static void setAttributes(int eventtype) { //update current attributes with respect to interactions
    	// The background group is checked before any physics value is touched, so the physics
    	// calls cannot trigger BGColorChange.
    	valueHasChanged = false;
		//Get new values from interactions OR base values.
    	KineticWallpaper.bgcolor_cycling_enabled = getAttributeValue(eventtype,modify_bgcolor_cycling_enabled_interaction_type,KineticWallpaper.bgcolor_cycling_enabled,default_bgcolor_cycling_enabled);
		// Colours pass through the double overload and are cast back. Every int is exactly
		// representable as a double, so the colour comes back unchanged.
		KineticWallpaper.bgcolor_1 = (int) getAttributeValue(eventtype,modify_bgcolor_1_interaction_type,KineticWallpaper.bgcolor_1,modified_bgcolor_1,default_bgcolor_1);
		KineticWallpaper.bgcolor_2 = (int) getAttributeValue(eventtype,modify_bgcolor_2_interaction_type,KineticWallpaper.bgcolor_2,modified_bgcolor_2,default_bgcolor_2);
		KineticWallpaper.bgcolor_cycletime = getAttributeValue(eventtype,modify_bgcolor_cycletime_interaction_type,KineticWallpaper.bgcolor_cycletime,modified_bgcolor_cycletime,default_bgcolor_cycletime);
        KineticWallpaper.bgcolor_rainbow = getAttributeValue(eventtype,modify_bgcolor_rainbow_interaction_type,KineticWallpaper.bgcolor_rainbow,default_bgcolor_rainbow);
		if (valueHasChanged) {KineticWallpaper.BGColorChange();}
		
		Physics.gravity_magnitude = getAttributeValue(eventtype,modify_gravity_interaction_type,Physics.gravity_magnitude,modified_gravity,default_gravity);
		Physics.atmospheric_density = getAttributeValue(eventtype,modify_atmospheric_density_interaction_type,Physics.atmospheric_density,modified_atmospheric_density,default_atmospheric_density);
		Physics.atmospheric_drag = getAttributeValue(eventtype,modify_atmospheric_drag_interaction_type,Physics.atmospheric_drag,modified_atmospheric_drag,default_atmospheric_drag);
		Physics.tether_force = getAttributeValue(eventtype,modify_tether_force_interaction_type,Physics.tether_force,modified_tether_force,default_tether_force);
		Physics.elasticity = getAttributeValue(eventtype,modify_elasticity_interaction_type,Physics.elasticity,modified_elasticity,default_elasticity);
		Physics.friction = getAttributeValue(eventtype,modify_friction_interaction_type,Physics.friction,modified_friction,default_friction);
		Physics.random_bounce_angle = (int) getAttributeValue(eventtype,modify_random_bounce_angle_offset_interaction_type,Physics.random_bounce_angle,modified_random_bounce_angle_offset,default_random_bounce_angle_offset);
		Physics.jitter = getAttributeValue(eventtype,modify_jitter_interaction_type,Physics.jitter,modified_jitter,default_jitter);
		// Reset so that jitter_time_changed reflects only the two jitter time values below.
		valueHasChanged = false;
		Physics.jitter_time_range_min = getAttributeValue(eventtype,modify_jitter_time_interaction_type,Physics.jitter_time_range_min,modified_jitter_time_min,default_jitter_time_min);
		Physics.jitter_time_range_max = getAttributeValue(eventtype,modify_jitter_time_interaction_type,Physics.jitter_time_range_max,modified_jitter_time_max,default_jitter_time_max);
		if (valueHasChanged) {Physics.jitter_time_changed = true;}
		Physics.maxspeed_enabled = getAttributeValue(eventtype,modify_maxspeed_enabled_interaction_type,Physics.maxspeed_enabled,default_maxspeed_enabled);
		Physics.maxspeed = getAttributeValue(eventtype,modify_maxspeed_interaction_type,Physics.maxspeed,modified_maxspeed,default_maxspeed);
    }
    
    /**
     * Returns the touch value when the action starts an interaction of this type, the default when
     * it ends one, and otherwise the current value. It sets valueHasChanged when the result
     * differs from the current value.
     */
    private static double getAttributeValue(int eventtype,int modifyAttributeInteractionType,double currentVal,double attributeValueTouching,double attributeValueDefault) { //returns value based on whether click is starting or ending
    	double val = currentVal;
		if (touchActionIsStarting(eventtype,modifyAttributeInteractionType)) {
	    	val = attributeValueTouching;
	    } else if (touchActionIsEnding(eventtype,modifyAttributeInteractionType,false,true)) {
	    	val = attributeValueDefault;
	    }
		if (val != currentVal) {valueHasChanged = true;}
    	return val;
    }
    /**
     * With no separate touch value, starting gives the opposite of the default. For example, a
     * default of false becomes true while touching and false again when the interaction ends.
     */
    private static boolean getAttributeValue(int eventtype,int modifyAttributeInteractionType,boolean currentVal,boolean attributeValueDefault) { //returns value based on whether click is starting or ending
    	boolean val = currentVal;
		if (touchActionIsStarting(eventtype,modifyAttributeInteractionType)) {
	    	val = !attributeValueDefault;
	    } else if (touchActionIsEnding(eventtype,modifyAttributeInteractionType,false,true)) {
	    	val = attributeValueDefault;
	    }
		if (val != currentVal) {valueHasChanged = true;}
    	return val;
    }
    /**
     * A down starts every enabled type. A move starts only the constant type, so dragging
     * reapplies constant values and recentres a constant explosion. Up, cancel and cleanup never
     * start anything.
     */
    private static boolean touchActionIsStarting(int eventtype,int interactionType) {
		return (eventtype != ACTION_CLEANUP && interactionType != INTERACT_DISABLED && (eventtype == MotionEvent.ACTION_DOWN || (eventtype == MotionEvent.ACTION_MOVE && interactionType == INTERACT_CONSTANT)));
    }
    /**
     * A persistent effect never ends. Up and cancel end every other type, DISABLED included, which
     * sets such attributes back to their default snapshot. Move and cleanup end only the once
     * type, and when spansFrames is true only once the window is over. Example: with touchEndTime
     * at 10.2, a move at 10.1 does not end it. A once-type up inside the window does not end it
     * either, and a later cleanup pass does.
     */
    private static boolean touchActionIsEnding(int eventtype,int interactionType,boolean persistentEffect,boolean spansFrames) {
		return (!persistentEffect && (interactionType != INTERACT_ONCE || !spansFrames || !(Clock.time < touchEndTime)) && (eventtype == MotionEvent.ACTION_UP || eventtype == MotionEvent.ACTION_CANCEL || ((eventtype == MotionEvent.ACTION_MOVE || eventtype == ACTION_CLEANUP) && interactionType == INTERACT_ONCE)));
    }
    
    //-------------------------------- Object Modification Functions -----------------------------
    private static Coord coord_ofs = new Coord();
    private static Coord explosion_vel = new Coord();
    /**
     * Pushes an object away from the explosion centre with a linear falloff, from full force at
     * the centre to zero at the radius. Example: with radius 100, force 50 and distance 25, the
     * push has magnitude 50 × 0.75 = 37.5.
     */
    public static void Explode(Obj obj) {
    	//-------------- Touch event explosion handling --------------
    	if (touchEvent_explosion) {
	    	coord_ofs.equals_subtract(obj.pos, touchPos);
	    	double dist = Geometry.GetCoordLength(coord_ofs);
	    	// Objects beyond the radius are left alone, and an object exactly at the radius gets a
	    	// push of zero.
	    	if (dist > explosion_radius) {return;}
	    	explosion_vel.set(coord_ofs);
	    	explosion_vel.normalize();
	    	explosion_vel.scale(explosion_force * (1- dist/explosion_radius));
	    	// Persistent and constant explosions add velocity on every call, so the push is scaled
	    	// by target_fps over max_fps capped at 60. Example: a target of 60 with a max of 30
	    	// doubles it. A max_fps of 0 leaves the ratio at 1.
	    	if(explosion_is_persistent || explosion_interaction_type == INTERACT_CONSTANT) { //persistent explosions get an additive velocity for each element modified (constant interactions also)
				double fpsratio = 1;
				if (Clock.max_fps != 0) {
	                int divisor = Math.min(60,Clock.max_fps); //divisor caps the max target fps value at 60
	                fpsratio = Clock.target_fps / divisor; //ratio of the target fps to the capped max fps
				}
	    		explosion_vel.scale(fpsratio); //Adjust scale to account for target fps
	    	}
	    	// The same vector goes into both the frame force and the velocity.
	    	obj.frameforce.add(explosion_vel);
	    	obj.vel.add(explosion_vel);
	    }
    }
    
}
