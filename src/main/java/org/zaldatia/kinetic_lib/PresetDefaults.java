/*
 * Applies one of the built-in presets: given a preset index, SetValuesForPreset overwrites a large
 * set of static settings fields inherited through DBHandler. It writes one fixed combination of
 * background, block, physics and touch-interaction values, plus a display name. The method returns
 * nothing, so a caller sees the result only by reading those shared static fields after the call,
 * and each later call replaces what the previous one wrote. Indexes 0 through 11 each select one
 * preset, matching num_default_presets; any other index matches no case and leaves every field as
 * it was. The Context serves only to look up the name strings.
 */
package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.content.res.Resources;

/**
 * Extending DBHandler is what lets the unqualified iv_ names below resolve. SetValuesForPreset is
 * static and assigns them without any object, so they must be static members reached through this
 * superclass, and every caller shares the one set of values.
 */
public class PresetDefaults
        extends DBHandler{

    /**
     * Equals the number of cases in SetValuesForPreset, which run from 0 to 11, so a loop from 0
     * up to but not including this value visits each preset once. Adding or removing a case means
     * changing this count to match; otherwise such a loop either skips a preset or passes an index
     * that matches no case and changes nothing.
     */
    public static final int num_default_presets = 12;

    /**
     * Only forwards the Context to DBHandler. No instance is needed to apply a preset, since
     * SetValuesForPreset is static and writes static fields.
     */
    public PresetDefaults(Context context){
        super(context);
    }

    /**
     * For example, SetValuesForPreset(ctx, 3) leaves iv_block_amount at 252, iv_gravity at 10 and
     * iv_block_maxspeed_enabled true, whatever they held before. The Context must not be null,
     * because getResources is called on it before the switch is reached.
     */
    public static void SetValuesForPreset(Context context, int presetnum){
        // Fetched once, up front, for the single getString call at the top of each case. Every
        // other value below is a literal, so only the preset names follow the resource
        // configuration, such as the device language; all numbers and colours are the same
        // everywhere.
        Resources    res = context.getResources();
        // No default branch exists. Each case assigns the same fields in the same order and ends
        // in break. The fields are static and keep whatever was last written, so a case that
        // skipped a field would silently carry over that field from the preset applied before it.
        // Any new field therefore belongs in all twelve cases.
        switch (presetnum) {

            // Preset 0 is one of only two presets, with 9, that turn block collisions on. Its
            // touch setting puts gravity in interact_constant mode with a value of 0, against a
            // base gravity of 10.
            case 0: iv_name               =  res.getString(R.string.preset_name_metal);

                //Visuals
                iv_background_fullscreen = true;
                // Cycling is on in ten of the twelve presets. Presets 9 and 11 set it false but
                // still fill in both colours and a cycle time, so these fields hold a defined
                // value whichever way the flag is set.
                iv_background_color_cycling_enabled = true;
                // Every colour in this method is written as '#' followed by eight hex digits. An
                // edited or added colour should keep that same eight-digit form to stay consistent
                // with the rest.
                iv_background_color_1    = "#ff000000";
                iv_background_color_2    = "#ff323232";
                // Assigned a plain int here but float literals such as 2.0f in other presets,
                // which compiles only because the field is a floating-point type. Values run from
                // 1, in presets 2 and 6, up to 99999 in presets 10 and 11.
                iv_background_color_cycletime= 10;
                // Rainbow is true only in preset 7; the other eleven presets set it false.
                iv_background_color_rainbow = false;
                // No preset enables a background image. Each one still writes the flag, an empty
                // path and scale_fill scaling, so anything an earlier write left in these three
                // fields is replaced.
                iv_background_image_enabled = false;
                iv_background_image      = "";
                iv_background_image_scaling  = "scale_fill";
                // Presets 6 and 7 share the same system bar colour string, as do presets 10 and
                // 11; every other preset has its own.
                iv_systembar_color  = "#a0ffffff";
                //Blocks
                iv_block_color_1            = "#ff333333";
                // Blocks take a pair of colours like the background. In presets 1 and 4 the block
                // pair is exactly the same pair of strings as the background pair.
                iv_block_color_2            = "#ffbbbbbb";
                // Block images are off in all twelve presets. The intensity of 1, the additive
                // flag of false and the scale_fill scaling are written anyway, so these fields
                // always hold a value after the call.
                iv_block_image_enabled      = false;
                iv_block_image              = "";
                iv_block_image_scaling      = "scale_fill";
                iv_block_image_color_is_additive   = false;
                iv_block_image_color_intensity     = 1;
                // Block counts range from 50, in presets 0 and 4, up to 500 in presets 7 and 8.
                iv_block_amount             = 50;
                // Size and maximum size form a pair, and every preset keeps the first no greater
                // than the second; here they are 6 and 11. Presets 7 and 9 keep them only one
                // apart, at 0 and 1 and at 2 and 3.
                iv_block_size               = 6;
                iv_block_size_max           = 11;
                //Physics
                iv_world_fullscreen         = false;
                // Gravity is 10 in presets 0 through 6 and 0 in presets 7 through 11. The
                // world-fullscreen flag just above is false in every preset, while the
                // background-fullscreen flag is false only in presets 2 and 8.
                iv_gravity                  = 10;
                // Atmospheric density is nonzero only in preset 5, where it is 10. Drag is nonzero
                // in four presets: 0.5 in 3, 1.09 in 8, 2 in 5 and 10 in 11.
                iv_atmospheric_density      = 0;
                iv_atmospheric_drag         = 0;
                // Only presets 0 and 9 enable block collisions; the other ten set false.
                iv_block_collisions_enabled = true;
                // Density and its maximum form a pair, and every preset keeps the first no greater
                // than the second. Here that is 1 and 1.5; preset 5 uses 9 and 9.9, and preset 3
                // uses 0.01 and 0.02.
                iv_block_density            = 1;
                iv_block_density_max        = 1.5f;
                // Tether force is 0 here and in most presets. It is nonzero in three: 100 in
                // preset 1, 75 in preset 4 and 10 in preset 10.
                iv_block_tether_force       = 0;
                // Elasticity values across the presets run from 0, in preset 3, to 90 in preset 1.
                // This preset and preset 8 both use 50.
                iv_block_elasticity         = 50;
                // Friction is 1 in seven presets. The others use 3 in preset 2, 0.1 in preset 3,
                // 0.2 in preset 6, and 0 in presets 5 and 11.
                iv_block_friction           = 1;
                // The bounce angle offset is nonzero only in preset 2, at 25, and in preset 6, at
                // 10.
                iv_block_random_bounce_angle_offset = 0;
                // Jitter, jitter time and the jitter time maximum are all 0 here. Every preset
                // keeps jitter time no greater than its maximum; preset 8, for example, sets them
                // to 1 and 5.
                iv_block_jitter             = 0;
                iv_block_jitter_time        = 0;
                iv_block_jitter_time_max    = 0;
                // Only preset 3 enables the speed cap. Its limit of 1 is the same value preset 9
                // stores while leaving the cap off; the other ten store 100 with the cap off.
                iv_block_maxspeed_enabled   = false;
                iv_block_maxspeed           = 100;

                //Interaction
                iv_on_touch_modify_enabled_background_color_cycling_enabled   = false;
                // Touch interaction uses two kinds of field. The background settings use boolean
                // modify_enabled flags, while the physics settings use string modify_mode fields,
                // each paired with a modify_value. The flag for touch control of colour cycling
                // itself, just above, is false in every preset. Presets 3 and 5 enable both touch
                // colour overrides, presets 6 and 7 only the first, and the rest leave both false.
                iv_on_touch_modify_enabled_background_color_1                 = false;
                iv_on_touch_modify_value_background_color_1 = "#ff000000";
                iv_on_touch_modify_enabled_background_color_2 = false;
                iv_on_touch_modify_value_background_color_2 = "#ffffffff";
                // The cycle-time override is off here, yet a value of 5 is still stored. Where it
                // is enabled, the stored values run from 0.2 in preset 6 to 6 in preset 5.
                iv_on_touch_modify_enabled_background_color_cycletime         = false;
                iv_on_touch_modify_value_background_color_cycletime = 5;
                iv_on_touch_modify_enabled_background_color_rainbow           = false;
                // Only presets 0, 6 and 9 set gravity to interact_constant. The paired value is 0
                // here and in preset 9, and 4 in preset 6.
                iv_on_touch_modify_mode_gravity                               = "interact_constant";
                iv_on_touch_modify_value_gravity                              = 0;
                // Touch control of atmospheric density and drag is interact_disabled in every
                // preset, with both values stored as 0.
                iv_on_touch_modify_mode_atmospheric_density                   = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_density                  = 0;
                iv_on_touch_modify_mode_atmospheric_drag                      = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_drag                     = 0;
                // Tether force is touch-driven only in presets 3 and 10, with values 50 and 100.
                // Preset 11 also stores 100 but leaves the mode disabled.
                iv_on_touch_modify_mode_block_tether_force                    = "interact_disabled";
                iv_on_touch_modify_value_block_tether_force                   = 0;
                // Elasticity is set to interact_constant only in presets 3 and 5, with values 50
                // and 35. The other presets store 0 or 50 with the mode disabled.
                iv_on_touch_modify_mode_block_elasticity                      = "interact_disabled";
                iv_on_touch_modify_value_block_elasticity                     = 50;
                // Friction and the bounce angle offset are interact_disabled in all twelve
                // presets. Only their stored values differ between presets.
                iv_on_touch_modify_mode_block_friction                        = "interact_disabled";
                iv_on_touch_modify_value_block_friction                       = 1;
                iv_on_touch_modify_mode_block_random_bounce_angle_offset      = "interact_disabled";
                iv_on_touch_modify_value_block_random_bounce_angle_offset     = 0;
                // Jitter is touch-driven only in presets 3, 5 and 6, with values 5, 50 and 10.
                iv_on_touch_modify_mode_block_jitter                          = "interact_disabled";
                iv_on_touch_modify_value_block_jitter                         = 0;
                // Jitter time has a mode and a value, but the jitter time maximum has only a
                // value, with no mode field of its own. All three are disabled or zero in every
                // preset.
                iv_on_touch_modify_mode_block_jitter_time                         = "interact_disabled";
                iv_on_touch_modify_value_block_jitter_time                     = 0;
                iv_on_touch_modify_value_block_jitter_time_max                = 0;
                // The speed cap switch and the speed limit each have their own mode. Only preset 3
                // sets the switch to interact_constant, and the limit's mode is interact_disabled
                // in all twelve presets.
                iv_on_touch_modify_mode_block_maxspeed_enabled                = "interact_disabled";
                iv_on_touch_modify_mode_block_maxspeed                        = "interact_disabled";
                iv_on_touch_modify_value_block_maxspeed                       = 100;
                // Touch explosions use interact_constant here, with radius 10000 and force -50.
                // That radius is the largest in the method and is shared only with preset 9.
                iv_on_touch_mode_explosions                                = "interact_constant";
                // Persisting explosions are on only in preset 9; all the others set false.
                iv_on_touch_explosion_persist_enabled                      = false;
                iv_on_touch_explosions_radius                              = 10000;
                // The force is negative in presets 0, 9 and 10 and positive in the other presets
                // that enable explosions. Presets 5, 6 and 7 disable explosions and store 0 for
                // both radius and force.
                iv_on_touch_explosions_force                               = -50;
                // Without this break, control would fall into case 1, and then on to the next
                // break. Case 1 reassigns every field, so choosing preset 0 would end with preset
                // 1's values, name included.
                break;

            // Preset 1 turns collisions off and uses the strongest tether force, 100, with 209
            // blocks sized from 3 to 7. Touch shortens the colour cycle and triggers
            // interact_constant explosions with radius 600 and force 50.
            case 1: iv_name               =  res.getString(R.string.preset_name_frog_eggs);

                //Visuals
                iv_background_fullscreen = true;
                iv_background_color_cycling_enabled = true;
                iv_background_color_1    = "#ff008c5a";
                iv_background_color_2    = "#ff000000";
                // Written as the float literal 2.0f; it has the same numeric value as the int 2.
                iv_background_color_cycletime= 2.0f;
                iv_background_color_rainbow = false;
                iv_background_image_enabled = false;
                iv_background_image      = "";
                iv_background_image_scaling  = "scale_fill";
                iv_systembar_color  = "#6400ff96";
                //Blocks
                iv_block_color_1            = "#ff008c5a";
                iv_block_color_2            = "#ff000000";
                iv_block_image_enabled      = false;
                iv_block_image              = "";
                iv_block_image_scaling      = "scale_fill";
                iv_block_image_color_is_additive   = false;
                iv_block_image_color_intensity     = 1;
                iv_block_amount             = 209;
                iv_block_size               = 3;
                iv_block_size_max           = 7;
                //Physics
                iv_world_fullscreen         = false;
                iv_gravity                  = 10;
                iv_atmospheric_density      = 0;
                iv_atmospheric_drag         = 0;
                iv_block_collisions_enabled = false;
                iv_block_density            = 1;
                // 10.0 is the largest density maximum in the method. With a lower density of 1,
                // this preset has the widest ratio between the two.
                iv_block_density_max        = 10.0f;
                iv_block_tether_force       = 100;
                iv_block_elasticity         = 90;
                iv_block_friction           = 1;
                iv_block_random_bounce_angle_offset = 0;
                iv_block_jitter             = 0;
                iv_block_jitter_time        = 0;
                iv_block_jitter_time_max    = 0;
                iv_block_maxspeed_enabled   = false;
                iv_block_maxspeed           = 100;

                //Interaction
                iv_on_touch_modify_enabled_background_color_cycling_enabled   = false;
                iv_on_touch_modify_enabled_background_color_1                 = false;
                iv_on_touch_modify_value_background_color_1 = "#ff000000";
                iv_on_touch_modify_enabled_background_color_2 = false;
                iv_on_touch_modify_value_background_color_2 = "#ffffffff";
                iv_on_touch_modify_enabled_background_color_cycletime         = true;
                // With the override enabled, touch sets a 0.5 cycle time against the base of 2.0
                // above, so the stored touch value is a quarter of the base one.
                iv_on_touch_modify_value_background_color_cycletime = 0.5f;
                iv_on_touch_modify_enabled_background_color_rainbow           = false;
                iv_on_touch_modify_mode_gravity                               = "interact_disabled";
                iv_on_touch_modify_value_gravity                              = 10;
                iv_on_touch_modify_mode_atmospheric_density                   = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_density                  = 0;
                iv_on_touch_modify_mode_atmospheric_drag                      = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_drag                     = 0;
                iv_on_touch_modify_mode_block_tether_force                    = "interact_disabled";
                iv_on_touch_modify_value_block_tether_force                   = 0;
                iv_on_touch_modify_mode_block_elasticity                      = "interact_disabled";
                iv_on_touch_modify_value_block_elasticity                     = 50;
                iv_on_touch_modify_mode_block_friction                        = "interact_disabled";
                iv_on_touch_modify_value_block_friction                       = 1;
                iv_on_touch_modify_mode_block_random_bounce_angle_offset      = "interact_disabled";
                iv_on_touch_modify_value_block_random_bounce_angle_offset     = 0;
                iv_on_touch_modify_mode_block_jitter                          = "interact_disabled";
                iv_on_touch_modify_value_block_jitter                         = 0;
                iv_on_touch_modify_mode_block_jitter_time                         = "interact_disabled";
                iv_on_touch_modify_value_block_jitter_time                     = 0;
                iv_on_touch_modify_value_block_jitter_time_max                = 0;
                iv_on_touch_modify_mode_block_maxspeed_enabled                = "interact_disabled";
                iv_on_touch_modify_mode_block_maxspeed                        = "interact_disabled";
                iv_on_touch_modify_value_block_maxspeed                       = 100;
                iv_on_touch_mode_explosions                                = "interact_constant";
                iv_on_touch_explosion_persist_enabled                      = false;
                iv_on_touch_explosions_radius                              = 600;
                iv_on_touch_explosions_force                               = 50;
                break;

            // Preset 2 is one of the two presets, with 8, whose background is not fullscreen. It
            // has the highest friction, 3, and the largest bounce angle offset, 25.
            case 2: iv_name               =  res.getString(R.string.preset_name_gore);

                //Visuals
                iv_background_fullscreen = false;
                iv_background_color_cycling_enabled = true;
                iv_background_color_1    = "#ff000000";
                iv_background_color_2    = "#ff500000";
                iv_background_color_cycletime= 1;
                iv_background_color_rainbow = false;
                iv_background_image_enabled = false;
                iv_background_image      = "";
                iv_background_image_scaling  = "scale_fill";
                iv_systembar_color  = "#ffff0000";
                //Blocks
                iv_block_color_1            = "#ff37003d";
                iv_block_color_2            = "#ff870000";
                iv_block_image_enabled      = false;
                iv_block_image              = "";
                iv_block_image_scaling      = "scale_fill";
                iv_block_image_color_is_additive   = false;
                iv_block_image_color_intensity     = 1;
                iv_block_amount             = 75;
                iv_block_size               = 4;
                iv_block_size_max           = 11;
                //Physics
                iv_world_fullscreen         = false;
                iv_gravity                  = 10;
                iv_atmospheric_density      = 0;
                iv_atmospheric_drag         = 0;
                iv_block_collisions_enabled = false;
                // A density of 0.5 with a maximum of 1.2 keeps the pair ordered the same way as in
                // every other preset.
                iv_block_density            = 0.5f;
                iv_block_density_max        = 1.2f;
                iv_block_tether_force       = 0;
                iv_block_elasticity         = 40;
                iv_block_friction           = 3;
                iv_block_random_bounce_angle_offset = 25;
                iv_block_jitter             = 0;
                iv_block_jitter_time        = 0;
                iv_block_jitter_time_max    = 0;
                iv_block_maxspeed_enabled   = false;
                iv_block_maxspeed           = 100;

                //Interaction
                iv_on_touch_modify_enabled_background_color_cycling_enabled   = false;
                iv_on_touch_modify_enabled_background_color_1                 = false;
                iv_on_touch_modify_value_background_color_1 = "#ff000000";
                iv_on_touch_modify_enabled_background_color_2 = false;
                iv_on_touch_modify_value_background_color_2 = "#ffffffff";
                iv_on_touch_modify_enabled_background_color_cycletime         = false;
                // The override flag is false, and the stored value here is 0 rather than a usable
                // cycle time.
                iv_on_touch_modify_value_background_color_cycletime = 0;
                iv_on_touch_modify_enabled_background_color_rainbow           = false;
                iv_on_touch_modify_mode_gravity                               = "interact_disabled";
                iv_on_touch_modify_value_gravity                              = 10;
                iv_on_touch_modify_mode_atmospheric_density                   = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_density                  = 0;
                iv_on_touch_modify_mode_atmospheric_drag                      = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_drag                     = 0;
                iv_on_touch_modify_mode_block_tether_force                    = "interact_disabled";
                iv_on_touch_modify_value_block_tether_force                   = 0;
                iv_on_touch_modify_mode_block_elasticity                      = "interact_disabled";
                iv_on_touch_modify_value_block_elasticity                     = 0;
                iv_on_touch_modify_mode_block_friction                        = "interact_disabled";
                iv_on_touch_modify_value_block_friction                       = 0;
                iv_on_touch_modify_mode_block_random_bounce_angle_offset      = "interact_disabled";
                iv_on_touch_modify_value_block_random_bounce_angle_offset     = 0;
                iv_on_touch_modify_mode_block_jitter                          = "interact_disabled";
                iv_on_touch_modify_value_block_jitter                         = 0;
                iv_on_touch_modify_mode_block_jitter_time                         = "interact_disabled";
                iv_on_touch_modify_value_block_jitter_time                     = 0;
                iv_on_touch_modify_value_block_jitter_time_max                = 0;
                iv_on_touch_modify_mode_block_maxspeed_enabled                = "interact_disabled";
                iv_on_touch_modify_mode_block_maxspeed                        = "interact_disabled";
                iv_on_touch_modify_value_block_maxspeed                       = 0;
                // interact_short appears only on this line in the whole method; every other
                // explosion mode is interact_constant or interact_disabled. The paired force of
                // 2000 is the largest force in any preset.
                iv_on_touch_mode_explosions                                = "interact_short";
                iv_on_touch_explosion_persist_enabled                      = false;
                iv_on_touch_explosions_radius                              = 2000;
                iv_on_touch_explosions_force                               = 2000;
                break;

            // Preset 3 is the only one with the speed cap on. It has the lowest densities, 0.01 to
            // 0.02, and elasticity 0. Touch changes both background colours, the cycle time,
            // tether force, elasticity, jitter and the speed cap switch.
            case 3: iv_name               =  res.getString(R.string.preset_name_slime);

                //Visuals
                iv_background_fullscreen = true;
                iv_background_color_cycling_enabled = true;
                iv_background_color_1    = "#ff005500";
                iv_background_color_2    = "#ff372300";
                iv_background_color_cycletime= 5;
                iv_background_color_rainbow = false;
                iv_background_image_enabled = false;
                iv_background_image      = "";
                iv_background_image_scaling  = "scale_fill";
                iv_systembar_color  = "#00000000";
                //Blocks
                iv_block_color_1            = "#bec8ffc8";
                iv_block_color_2            = "#c800ff00";
                iv_block_image_enabled      = false;
                iv_block_image              = "";
                iv_block_image_scaling      = "scale_fill";
                iv_block_image_color_is_additive   = false;
                iv_block_image_color_intensity     = 1;
                iv_block_amount             = 252;
                iv_block_size               = 4;
                iv_block_size_max           = 7;
                //Physics
                iv_world_fullscreen         = false;
                iv_gravity                  = 10;
                iv_atmospheric_density      = 0;
                // 0.5 is the smallest nonzero drag among the presets.
                iv_atmospheric_drag         = 0.5f;
                iv_block_collisions_enabled = false;
                iv_block_density            = 0.01f;
                iv_block_density_max        = 0.02f;
                iv_block_tether_force       = 0;
                iv_block_elasticity         = 0;
                iv_block_friction           = 0.1f;
                iv_block_random_bounce_angle_offset = 0;
                iv_block_jitter             = 0.5f;
                iv_block_jitter_time        = 0;
                iv_block_jitter_time_max    = 0;
                // The cap is on only here. It is paired with the limit of 1 on the next line.
                iv_block_maxspeed_enabled   = true;
                iv_block_maxspeed           = 1;

                //Interaction
                iv_on_touch_modify_enabled_background_color_cycling_enabled   = false;
                // One of only two presets, with 5, that set both touch colour flags true,
                // supplying a colour for each.
                iv_on_touch_modify_enabled_background_color_1                 = true;
                iv_on_touch_modify_value_background_color_1 = "#ff00ff00";
                iv_on_touch_modify_enabled_background_color_2 = true;
                iv_on_touch_modify_value_background_color_2 = "#ff004100";
                iv_on_touch_modify_enabled_background_color_cycletime         = true;
                iv_on_touch_modify_value_background_color_cycletime = 1;
                iv_on_touch_modify_enabled_background_color_rainbow           = false;
                iv_on_touch_modify_mode_gravity                               = "interact_disabled";
                iv_on_touch_modify_value_gravity                              = 0;
                iv_on_touch_modify_mode_atmospheric_density                   = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_density                  = 0;
                iv_on_touch_modify_mode_atmospheric_drag                      = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_drag                     = 0;
                iv_on_touch_modify_mode_block_tether_force                    = "interact_constant";
                iv_on_touch_modify_value_block_tether_force                   = 50;
                iv_on_touch_modify_mode_block_elasticity                      = "interact_constant";
                iv_on_touch_modify_value_block_elasticity                     = 50;
                iv_on_touch_modify_mode_block_friction                        = "interact_disabled";
                iv_on_touch_modify_value_block_friction                       = 0;
                iv_on_touch_modify_mode_block_random_bounce_angle_offset      = "interact_disabled";
                iv_on_touch_modify_value_block_random_bounce_angle_offset     = 0;
                iv_on_touch_modify_mode_block_jitter                          = "interact_constant";
                iv_on_touch_modify_value_block_jitter                         = 5;
                iv_on_touch_modify_mode_block_jitter_time                         = "interact_disabled";
                iv_on_touch_modify_value_block_jitter_time                     = 0;
                iv_on_touch_modify_value_block_jitter_time_max                = 0;
                // The switch is touch-driven here, but the limit itself stays disabled with a
                // stored value of 0. Touch can therefore change whether the cap applies but not
                // its size.
                iv_on_touch_modify_mode_block_maxspeed_enabled                = "interact_constant";
                iv_on_touch_modify_mode_block_maxspeed                        = "interact_disabled";
                iv_on_touch_modify_value_block_maxspeed                       = 0;
                iv_on_touch_mode_explosions                                = "interact_constant";
                iv_on_touch_explosion_persist_enabled                      = false;
                iv_on_touch_explosions_radius                              = 100;
                iv_on_touch_explosions_force                               = 500;
                break;

            // Preset 4 pairs a tether force of 75 with elasticity 75. It uses the largest jitter,
            // 100, and sets jitter time and its maximum both to 1.
            case 4: iv_name               =  res.getString(R.string.preset_name_mechanical_organism);

                //Visuals
                iv_background_fullscreen = true;
                iv_background_color_cycling_enabled = true;
                iv_background_color_1    = "#ffff32a0";
                iv_background_color_2    = "#ff000000";
                iv_background_color_cycletime= 2.0f;
                iv_background_color_rainbow = false;
                iv_background_image_enabled = false;
                iv_background_image      = "";
                iv_background_image_scaling  = "scale_fill";
                iv_systembar_color  = "#64ff0096";
                //Blocks
                iv_block_color_1            = "#ffff32a0";
                iv_block_color_2            = "#ff000000";
                iv_block_image_enabled      = false;
                iv_block_image              = "";
                iv_block_image_scaling      = "scale_fill";
                iv_block_image_color_is_additive   = false;
                iv_block_image_color_intensity     = 1;
                iv_block_amount             = 50;
                iv_block_size               = 4;
                iv_block_size_max           = 11;
                //Physics
                iv_world_fullscreen         = false;
                iv_gravity                  = 10;
                iv_atmospheric_density      = 0;
                iv_atmospheric_drag         = 0;
                iv_block_collisions_enabled = false;
                iv_block_density            = 1;
                iv_block_density_max        = 5.0f;
                iv_block_tether_force       = 75;
                iv_block_elasticity         = 75;
                iv_block_friction           = 1;
                iv_block_random_bounce_angle_offset = 0;
                // 100 is the largest jitter in the method; the next largest is 6, in preset 6.
                iv_block_jitter             = 100;
                iv_block_jitter_time        = 1;
                iv_block_jitter_time_max    = 1;
                iv_block_maxspeed_enabled   = false;
                iv_block_maxspeed           = 100;

                //Interaction
                iv_on_touch_modify_enabled_background_color_cycling_enabled   = false;
                iv_on_touch_modify_enabled_background_color_1                 = false;
                iv_on_touch_modify_value_background_color_1 = "#ff000000";
                iv_on_touch_modify_enabled_background_color_2 = false;
                iv_on_touch_modify_value_background_color_2 = "#ffffffff";
                iv_on_touch_modify_enabled_background_color_cycletime         = true;
                iv_on_touch_modify_value_background_color_cycletime = 0.5f;
                iv_on_touch_modify_enabled_background_color_rainbow           = false;
                iv_on_touch_modify_mode_gravity                               = "interact_disabled";
                iv_on_touch_modify_value_gravity                              = 10;
                iv_on_touch_modify_mode_atmospheric_density                   = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_density                  = 0;
                iv_on_touch_modify_mode_atmospheric_drag                      = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_drag                     = 0;
                iv_on_touch_modify_mode_block_tether_force                    = "interact_disabled";
                iv_on_touch_modify_value_block_tether_force                   = 0;
                iv_on_touch_modify_mode_block_elasticity                      = "interact_disabled";
                iv_on_touch_modify_value_block_elasticity                     = 50;
                iv_on_touch_modify_mode_block_friction                        = "interact_disabled";
                iv_on_touch_modify_value_block_friction                       = 1;
                iv_on_touch_modify_mode_block_random_bounce_angle_offset      = "interact_disabled";
                iv_on_touch_modify_value_block_random_bounce_angle_offset     = 0;
                iv_on_touch_modify_mode_block_jitter                          = "interact_disabled";
                iv_on_touch_modify_value_block_jitter                         = 0;
                iv_on_touch_modify_mode_block_jitter_time                         = "interact_disabled";
                iv_on_touch_modify_value_block_jitter_time                     = 0;
                iv_on_touch_modify_value_block_jitter_time_max                = 0;
                iv_on_touch_modify_mode_block_maxspeed_enabled                = "interact_disabled";
                iv_on_touch_modify_mode_block_maxspeed                        = "interact_disabled";
                iv_on_touch_modify_value_block_maxspeed                       = 100;
                iv_on_touch_mode_explosions                                = "interact_constant";
                iv_on_touch_explosion_persist_enabled                      = false;
                iv_on_touch_explosions_radius                              = 130;
                iv_on_touch_explosions_force                               = 200;
                break;

            // Preset 5 is the only one with nonzero atmospheric density. It starts block size at 0
            // and keeps densities between 9 and 9.9. Explosions are off, and touch instead changes
            // both colours, the cycle time, elasticity and jitter.
            case 5: iv_name               =  res.getString(R.string.preset_name_carbonation);

                //Visuals
                iv_background_fullscreen = true;
                iv_background_color_cycling_enabled = true;
                iv_background_color_1    = "#ff002530";
                iv_background_color_2    = "#ff000000";
                iv_background_color_cycletime= 5;
                iv_background_color_rainbow = false;
                iv_background_image_enabled = false;
                iv_background_image      = "";
                iv_background_image_scaling  = "scale_fill";
                iv_systembar_color  = "#6400a5ff";
                //Blocks
                iv_block_color_1            = "#64003c6e";
                iv_block_color_2            = "#64aebeff";
                iv_block_image_enabled      = false;
                iv_block_image              = "";
                iv_block_image_scaling      = "scale_fill";
                iv_block_image_color_is_additive   = false;
                iv_block_image_color_intensity     = 1;
                iv_block_amount             = 250;
                iv_block_size               = 0;
                iv_block_size_max           = 6;
                //Physics
                iv_world_fullscreen         = false;
                iv_gravity                  = 10;
                // 10 is the only atmospheric density above 0 in any preset.
                iv_atmospheric_density      = 10;
                iv_atmospheric_drag         = 2;
                iv_block_collisions_enabled = false;
                iv_block_density            = 9;
                iv_block_density_max        = 9.9f;
                iv_block_tether_force       = 0;
                iv_block_elasticity         = 10;
                iv_block_friction           = 0;
                iv_block_random_bounce_angle_offset = 0;
                iv_block_jitter             = 0.75f;
                iv_block_jitter_time        = 0;
                iv_block_jitter_time_max    = 0;
                iv_block_maxspeed_enabled   = false;
                iv_block_maxspeed           = 100;

                //Interaction
                iv_on_touch_modify_enabled_background_color_cycling_enabled   = false;
                iv_on_touch_modify_enabled_background_color_1                 = true;
                iv_on_touch_modify_value_background_color_1 = "#ff73a5af";
                iv_on_touch_modify_enabled_background_color_2 = true;
                iv_on_touch_modify_value_background_color_2 = "#ffffffff";
                iv_on_touch_modify_enabled_background_color_cycletime         = true;
                // Touch sets a cycle time of 6, longer than this preset's base of 5 and the
                // largest touch cycle time in the method.
                iv_on_touch_modify_value_background_color_cycletime = 6;
                iv_on_touch_modify_enabled_background_color_rainbow           = false;
                iv_on_touch_modify_mode_gravity                               = "interact_disabled";
                iv_on_touch_modify_value_gravity                              = 0;
                iv_on_touch_modify_mode_atmospheric_density                   = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_density                  = 0;
                iv_on_touch_modify_mode_atmospheric_drag                      = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_drag                     = 0;
                iv_on_touch_modify_mode_block_tether_force                    = "interact_disabled";
                iv_on_touch_modify_value_block_tether_force                   = 0;
                iv_on_touch_modify_mode_block_elasticity                      = "interact_constant";
                iv_on_touch_modify_value_block_elasticity                     = 35;
                iv_on_touch_modify_mode_block_friction                        = "interact_disabled";
                iv_on_touch_modify_value_block_friction                       = 0;
                iv_on_touch_modify_mode_block_random_bounce_angle_offset      = "interact_disabled";
                iv_on_touch_modify_value_block_random_bounce_angle_offset     = 0;
                iv_on_touch_modify_mode_block_jitter                          = "interact_constant";
                iv_on_touch_modify_value_block_jitter                         = 50;
                iv_on_touch_modify_mode_block_jitter_time                         = "interact_disabled";
                iv_on_touch_modify_value_block_jitter_time                     = 0;
                iv_on_touch_modify_value_block_jitter_time_max                = 0;
                iv_on_touch_modify_mode_block_maxspeed_enabled                = "interact_disabled";
                iv_on_touch_modify_mode_block_maxspeed                        = "interact_disabled";
                iv_on_touch_modify_value_block_maxspeed                       = 0;
                // Explosions are disabled here, and radius and force are both 0 to match.
                iv_on_touch_mode_explosions                                = "interact_disabled";
                iv_on_touch_explosion_persist_enabled                      = false;
                iv_on_touch_explosions_radius                              = 0;
                iv_on_touch_explosions_force                               = 0;
                break;

            // Preset 6 is one of three, with 0 and 9, that let touch drive gravity; here the value
            // is 4 against a base of 10. It also uses jitter 6, friction 0.2 and a bounce angle
            // offset of 10, and disables explosions.
            case 6: iv_name               =  res.getString(R.string.preset_name_lava);

                //Visuals
                iv_background_fullscreen = true;
                iv_background_color_cycling_enabled = true;
                iv_background_color_1    = "#ff000000";
                iv_background_color_2    = "#ffc34600";
                iv_background_color_cycletime= 1;
                iv_background_color_rainbow = false;
                iv_background_image_enabled = false;
                iv_background_image      = "";
                iv_background_image_scaling  = "scale_fill";
                iv_systembar_color  = "#00ff7300";
                //Blocks
                iv_block_color_1            = "#ffff5f00";
                iv_block_color_2            = "#ffffc800";
                iv_block_image_enabled      = false;
                iv_block_image              = "";
                iv_block_image_scaling      = "scale_fill";
                iv_block_image_color_is_additive   = false;
                iv_block_image_color_intensity     = 1;
                iv_block_amount             = 200;
                iv_block_size               = 1;
                iv_block_size_max           = 6;
                //Physics
                iv_world_fullscreen         = false;
                iv_gravity                  = 10;
                iv_atmospheric_density      = 0;
                iv_atmospheric_drag         = 0;
                iv_block_collisions_enabled = false;
                iv_block_density            = 0.1f;
                iv_block_density_max        = 1.0f;
                iv_block_tether_force       = 0;
                iv_block_elasticity         = 25;
                iv_block_friction           = 0.2f;
                iv_block_random_bounce_angle_offset = 10;
                iv_block_jitter             = 6;
                iv_block_jitter_time        = 0;
                iv_block_jitter_time_max    = 0;
                iv_block_maxspeed_enabled   = false;
                iv_block_maxspeed           = 100;

                //Interaction
                iv_on_touch_modify_enabled_background_color_cycling_enabled   = false;
                iv_on_touch_modify_enabled_background_color_1                 = true;
                // Only the first touch colour is enabled here. The second keeps a stored value
                // with its flag false.
                iv_on_touch_modify_value_background_color_1 = "#ffffb400";
                iv_on_touch_modify_enabled_background_color_2 = false;
                iv_on_touch_modify_value_background_color_2 = "#ffffffff";
                iv_on_touch_modify_enabled_background_color_cycletime         = true;
                // 0.2 is the shortest touch cycle time among the presets that enable the override.
                iv_on_touch_modify_value_background_color_cycletime = 0.2f;
                iv_on_touch_modify_enabled_background_color_rainbow           = false;
                iv_on_touch_modify_mode_gravity                               = "interact_constant";
                iv_on_touch_modify_value_gravity                              = 4;
                iv_on_touch_modify_mode_atmospheric_density                   = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_density                  = 0;
                iv_on_touch_modify_mode_atmospheric_drag                      = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_drag                     = 0;
                iv_on_touch_modify_mode_block_tether_force                    = "interact_disabled";
                iv_on_touch_modify_value_block_tether_force                   = 0;
                iv_on_touch_modify_mode_block_elasticity                      = "interact_disabled";
                iv_on_touch_modify_value_block_elasticity                     = 0;
                iv_on_touch_modify_mode_block_friction                        = "interact_disabled";
                iv_on_touch_modify_value_block_friction                       = 0;
                iv_on_touch_modify_mode_block_random_bounce_angle_offset      = "interact_disabled";
                iv_on_touch_modify_value_block_random_bounce_angle_offset     = 0;
                iv_on_touch_modify_mode_block_jitter                          = "interact_constant";
                iv_on_touch_modify_value_block_jitter                         = 10;
                iv_on_touch_modify_mode_block_jitter_time                         = "interact_disabled";
                iv_on_touch_modify_value_block_jitter_time                     = 0;
                iv_on_touch_modify_value_block_jitter_time_max                = 0;
                iv_on_touch_modify_mode_block_maxspeed_enabled                = "interact_disabled";
                iv_on_touch_modify_mode_block_maxspeed                        = "interact_disabled";
                iv_on_touch_modify_value_block_maxspeed                       = 0;
                iv_on_touch_mode_explosions                                = "interact_disabled";
                iv_on_touch_explosion_persist_enabled                      = false;
                iv_on_touch_explosions_radius                              = 0;
                iv_on_touch_explosions_force                               = 0;
                break;

            // Preset 7 is the only rainbow preset. It uses 500 blocks sized from 0 to 1, no
            // gravity and jitter of 0.02, and it disables explosions.
            case 7: iv_name               =  res.getString(R.string.preset_name_living_sky);

                //Visuals
                iv_background_fullscreen = true;
                iv_background_color_cycling_enabled = true;
                iv_background_color_1    = "#ff000000";
                iv_background_color_2    = "#ff00283c";
                iv_background_color_cycletime= 5;
                iv_background_color_rainbow = true;
                iv_background_image_enabled = false;
                iv_background_image      = "";
                iv_background_image_scaling  = "scale_fill";
                iv_systembar_color  = "#00ff7300";
                //Blocks
                iv_block_color_1            = "#96ffffff";
                iv_block_color_2            = "#c8006487";
                iv_block_image_enabled      = false;
                iv_block_image              = "";
                iv_block_image_scaling      = "scale_fill";
                iv_block_image_color_is_additive   = false;
                iv_block_image_color_intensity     = 1;
                iv_block_amount             = 500;
                iv_block_size               = 0;
                iv_block_size_max           = 1;
                //Physics
                iv_world_fullscreen         = false;
                iv_gravity                  = 0;
                iv_atmospheric_density      = 0;
                iv_atmospheric_drag         = 0;
                iv_block_collisions_enabled = false;
                // The only preset whose lower density is 0. The maximum is 1.0, so the ordered
                // pair still holds.
                iv_block_density            = 0;
                iv_block_density_max        = 1.0f;
                iv_block_tether_force       = 0;
                iv_block_elasticity         = 25;
                iv_block_friction           = 1;
                iv_block_random_bounce_angle_offset = 0;
                iv_block_jitter             = 0.02f;
                iv_block_jitter_time        = 0;
                iv_block_jitter_time_max    = 0;
                iv_block_maxspeed_enabled   = false;
                iv_block_maxspeed           = 100;

                //Interaction
                iv_on_touch_modify_enabled_background_color_cycling_enabled   = false;
                iv_on_touch_modify_enabled_background_color_1                 = true;
                // Touch here only replaces the first background colour. Every physics mode and
                // explosions stay disabled.
                iv_on_touch_modify_value_background_color_1 = "#ff9ba4ff";
                iv_on_touch_modify_enabled_background_color_2 = false;
                iv_on_touch_modify_value_background_color_2 = "#ffffffff";
                iv_on_touch_modify_enabled_background_color_cycletime         = false;
                iv_on_touch_modify_value_background_color_cycletime = 0;
                iv_on_touch_modify_enabled_background_color_rainbow           = false;
                iv_on_touch_modify_mode_gravity                               = "interact_disabled";
                iv_on_touch_modify_value_gravity                              = 0;
                iv_on_touch_modify_mode_atmospheric_density                   = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_density                  = 0;
                iv_on_touch_modify_mode_atmospheric_drag                      = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_drag                     = 0;
                iv_on_touch_modify_mode_block_tether_force                    = "interact_disabled";
                iv_on_touch_modify_value_block_tether_force                   = 0;
                iv_on_touch_modify_mode_block_elasticity                      = "interact_disabled";
                iv_on_touch_modify_value_block_elasticity                     = 0;
                iv_on_touch_modify_mode_block_friction                        = "interact_disabled";
                iv_on_touch_modify_value_block_friction                       = 0;
                iv_on_touch_modify_mode_block_random_bounce_angle_offset      = "interact_disabled";
                iv_on_touch_modify_value_block_random_bounce_angle_offset     = 0;
                iv_on_touch_modify_mode_block_jitter                          = "interact_disabled";
                iv_on_touch_modify_value_block_jitter                         = 0;
                iv_on_touch_modify_mode_block_jitter_time                         = "interact_disabled";
                iv_on_touch_modify_value_block_jitter_time                     = 0;
                iv_on_touch_modify_value_block_jitter_time_max                = 0;
                iv_on_touch_modify_mode_block_maxspeed_enabled                = "interact_disabled";
                iv_on_touch_modify_mode_block_maxspeed                        = "interact_disabled";
                iv_on_touch_modify_value_block_maxspeed                       = 0;
                iv_on_touch_mode_explosions                                = "interact_disabled";
                iv_on_touch_explosion_persist_enabled                      = false;
                iv_on_touch_explosions_radius                              = 0;
                iv_on_touch_explosions_force                               = 0;
                break;

            // Preset 8 has a non-fullscreen background and 500 blocks with the largest sizes, 9 to
            // 12. It uses drag of 1.09, and jitter time runs from 1 to 5.
            case 8: iv_name               =  res.getString(R.string.preset_name_breaking_the_ice);

                //Visuals
                iv_background_fullscreen = false;
                iv_background_color_cycling_enabled = true;
                iv_background_color_1    = "#ff00007d";
                iv_background_color_2    = "#ff000000";
                iv_background_color_cycletime= 5;
                iv_background_color_rainbow = false;
                iv_background_image_enabled = false;
                iv_background_image      = "";
                iv_background_image_scaling  = "scale_fill";
                iv_systembar_color  = "#ff0000ff";
                //Blocks
                iv_block_color_1            = "#a50055b9";
                iv_block_color_2            = "#a5ffffff";
                iv_block_image_enabled      = false;
                iv_block_image              = "";
                iv_block_image_scaling      = "scale_fill";
                iv_block_image_color_is_additive   = false;
                iv_block_image_color_intensity     = 1;
                iv_block_amount             = 500;
                // A size of 9 is the largest lower size, and 12 is the largest maximum; every
                // other maximum is 11 or less.
                iv_block_size               = 9;
                iv_block_size_max           = 12;
                //Physics
                iv_world_fullscreen         = false;
                iv_gravity                  = 0;
                iv_atmospheric_density      = 0;
                iv_atmospheric_drag         = 1.09f;
                iv_block_collisions_enabled = false;
                iv_block_density            = 1;
                iv_block_density_max        = 1.5f;
                iv_block_tether_force       = 0;
                iv_block_elasticity         = 50;
                iv_block_friction           = 1;
                iv_block_random_bounce_angle_offset = 0;
                iv_block_jitter             = 0.11f;
                // Jitter time 1 with a maximum of 5 is the widest jitter time range among the
                // presets.
                iv_block_jitter_time        = 1;
                iv_block_jitter_time_max    = 5;
                iv_block_maxspeed_enabled   = false;
                iv_block_maxspeed           = 100;

                //Interaction
                iv_on_touch_modify_enabled_background_color_cycling_enabled   = false;
                iv_on_touch_modify_enabled_background_color_1                 = false;
                iv_on_touch_modify_value_background_color_1 = "#ff000000";
                iv_on_touch_modify_enabled_background_color_2 = false;
                iv_on_touch_modify_value_background_color_2 = "#ffffffff";
                iv_on_touch_modify_enabled_background_color_cycletime         = false;
                iv_on_touch_modify_value_background_color_cycletime = 0;
                iv_on_touch_modify_enabled_background_color_rainbow           = false;
                iv_on_touch_modify_mode_gravity                               = "interact_disabled";
                iv_on_touch_modify_value_gravity                              = 0;
                iv_on_touch_modify_mode_atmospheric_density                   = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_density                  = 0;
                iv_on_touch_modify_mode_atmospheric_drag                      = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_drag                     = 0;
                iv_on_touch_modify_mode_block_tether_force                    = "interact_disabled";
                iv_on_touch_modify_value_block_tether_force                   = 0;
                iv_on_touch_modify_mode_block_elasticity                      = "interact_disabled";
                iv_on_touch_modify_value_block_elasticity                     = 0;
                iv_on_touch_modify_mode_block_friction                        = "interact_disabled";
                iv_on_touch_modify_value_block_friction                       = 0;
                iv_on_touch_modify_mode_block_random_bounce_angle_offset      = "interact_disabled";
                iv_on_touch_modify_value_block_random_bounce_angle_offset     = 0;
                iv_on_touch_modify_mode_block_jitter                          = "interact_disabled";
                iv_on_touch_modify_value_block_jitter                         = 0;
                iv_on_touch_modify_mode_block_jitter_time                         = "interact_disabled";
                iv_on_touch_modify_value_block_jitter_time                     = 0;
                iv_on_touch_modify_value_block_jitter_time_max                = 0;
                iv_on_touch_modify_mode_block_maxspeed_enabled                = "interact_disabled";
                iv_on_touch_modify_mode_block_maxspeed                        = "interact_disabled";
                iv_on_touch_modify_value_block_maxspeed                       = 0;
                iv_on_touch_mode_explosions                                = "interact_constant";
                iv_on_touch_explosion_persist_enabled                      = false;
                iv_on_touch_explosions_radius                              = 130;
                iv_on_touch_explosions_force                               = 80;
                break;

            // Preset 9 turns colour cycling off and sets both background colours to the same
            // string. Collisions are on and gravity is 0. It is the only preset with persisting
            // explosions, using radius 10000 and force -0.5.
            case 9: iv_name               =  res.getString(R.string.preset_name_space_rocks);

                //Visuals
                iv_background_fullscreen = true;
                iv_background_color_cycling_enabled = false;
                iv_background_color_1    = "#ff000000";
                iv_background_color_2    = "#ff000000";
                iv_background_color_cycletime= 5;
                iv_background_color_rainbow = false;
                iv_background_image_enabled = false;
                iv_background_image      = "";
                iv_background_image_scaling  = "scale_fill";
                iv_systembar_color  = "#ff004646";
                //Blocks
                iv_block_color_1            = "#ff003232";
                iv_block_color_2            = "#ff502864";
                iv_block_image_enabled      = false;
                iv_block_image              = "";
                iv_block_image_scaling      = "scale_fill";
                iv_block_image_color_is_additive   = false;
                iv_block_image_color_intensity     = 1;
                iv_block_amount             = 80;
                iv_block_size               = 2;
                iv_block_size_max           = 3;
                //Physics
                iv_world_fullscreen         = false;
                iv_gravity                  = 0;
                iv_atmospheric_density      = 0;
                iv_atmospheric_drag         = 0;
                iv_block_collisions_enabled = true;
                iv_block_density            = 1;
                iv_block_density_max        = 1.5f;
                iv_block_tether_force       = 0;
                iv_block_elasticity         = 20;
                iv_block_friction           = 1;
                iv_block_random_bounce_angle_offset = 0;
                iv_block_jitter             = 0;
                iv_block_jitter_time        = 0;
                iv_block_jitter_time_max    = 0;
                iv_block_maxspeed_enabled   = false;
                // A limit of 1 is stored, but the cap flag just above is false.
                iv_block_maxspeed           = 1;

                //Interaction
                iv_on_touch_modify_enabled_background_color_cycling_enabled   = false;
                iv_on_touch_modify_enabled_background_color_1                 = false;
                iv_on_touch_modify_value_background_color_1 = "#ff000000";
                iv_on_touch_modify_enabled_background_color_2 = false;
                iv_on_touch_modify_value_background_color_2 = "#ffffffff";
                iv_on_touch_modify_enabled_background_color_cycletime         = false;
                iv_on_touch_modify_value_background_color_cycletime = 5;
                iv_on_touch_modify_enabled_background_color_rainbow           = false;
                iv_on_touch_modify_mode_gravity                               = "interact_constant";
                iv_on_touch_modify_value_gravity                              = 0;
                iv_on_touch_modify_mode_atmospheric_density                   = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_density                  = 0;
                iv_on_touch_modify_mode_atmospheric_drag                      = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_drag                     = 0;
                iv_on_touch_modify_mode_block_tether_force                    = "interact_disabled";
                iv_on_touch_modify_value_block_tether_force                   = 0;
                iv_on_touch_modify_mode_block_elasticity                      = "interact_disabled";
                iv_on_touch_modify_value_block_elasticity                     = 50;
                iv_on_touch_modify_mode_block_friction                        = "interact_disabled";
                iv_on_touch_modify_value_block_friction                       = 1;
                iv_on_touch_modify_mode_block_random_bounce_angle_offset      = "interact_disabled";
                iv_on_touch_modify_value_block_random_bounce_angle_offset     = 0;
                iv_on_touch_modify_mode_block_jitter                          = "interact_disabled";
                iv_on_touch_modify_value_block_jitter                         = 0;
                iv_on_touch_modify_mode_block_jitter_time                         = "interact_disabled";
                iv_on_touch_modify_value_block_jitter_time                     = 0;
                iv_on_touch_modify_value_block_jitter_time_max                = 0;
                iv_on_touch_modify_mode_block_maxspeed_enabled                = "interact_disabled";
                iv_on_touch_modify_mode_block_maxspeed                        = "interact_disabled";
                iv_on_touch_modify_value_block_maxspeed                       = 100;
                iv_on_touch_mode_explosions                                = "interact_constant";
                // Only true here. It is paired with the largest radius and the smallest nonzero
                // force magnitude in the method.
                iv_on_touch_explosion_persist_enabled                      = true;
                iv_on_touch_explosions_radius                              = 10000;
                iv_on_touch_explosions_force                               = -0.5f;
                break;

            // Preset 10 keeps colour cycling on but with a cycle time of 99999. It sets elasticity
            // to 1 and tether force to 10. Touch sets tether force to 100 and fires explosions
            // with radius 350 and force -50.
            case 10: iv_name              =  res.getString(R.string.preset_name_strawberry_cream);

                //Visuals
                iv_background_fullscreen = true;
                iv_background_color_cycling_enabled = true;
                iv_background_color_1    = "#ffffa0ff";
                iv_background_color_2    = "#ffffffff";
                // 99999 is the largest cycle time in the method, shared only with preset 11.
                iv_background_color_cycletime= 99999;
                iv_background_color_rainbow = false;
                iv_background_image_enabled = false;
                iv_background_image      = "";
                iv_background_image_scaling  = "scale_fill";
                iv_systembar_color  = "#78ffa0ff";
                //Blocks
                iv_block_color_1            = "#32ff00a0";
                iv_block_color_2            = "#32ffffff";
                iv_block_image_enabled      = false;
                iv_block_image              = "";
                iv_block_image_scaling      = "scale_fill";
                iv_block_image_color_is_additive   = false;
                iv_block_image_color_intensity     = 1;
                iv_block_amount             = 375;
                iv_block_size               = 3;
                iv_block_size_max           = 6;
                //Physics
                iv_world_fullscreen         = false;
                iv_gravity                  = 0;
                iv_atmospheric_density      = 0;
                iv_atmospheric_drag         = 0;
                iv_block_collisions_enabled = false;
                iv_block_density            = 1;
                iv_block_density_max        = 2.0f;
                iv_block_tether_force       = 10;
                // An elasticity of 1 is the lowest nonzero elasticity among the presets.
                iv_block_elasticity         = 1;
                iv_block_friction           = 1;
                iv_block_random_bounce_angle_offset = 0;
                iv_block_jitter             = 0;
                iv_block_jitter_time        = 0;
                // Jitter is 0 here, yet the jitter time maximum is still set to 1, above the
                // jitter time of 0.
                iv_block_jitter_time_max    = 1;
                iv_block_maxspeed_enabled   = false;
                iv_block_maxspeed           = 100;

                //Interaction
                iv_on_touch_modify_enabled_background_color_cycling_enabled   = false;
                iv_on_touch_modify_enabled_background_color_1                 = false;
                iv_on_touch_modify_value_background_color_1 = "#ff000000";
                iv_on_touch_modify_enabled_background_color_2 = false;
                iv_on_touch_modify_value_background_color_2 = "#ffffffff";
                iv_on_touch_modify_enabled_background_color_cycletime         = true;
                iv_on_touch_modify_value_background_color_cycletime = 0.5f;
                iv_on_touch_modify_enabled_background_color_rainbow           = false;
                iv_on_touch_modify_mode_gravity                               = "interact_disabled";
                iv_on_touch_modify_value_gravity                              = 10;
                iv_on_touch_modify_mode_atmospheric_density                   = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_density                  = 0;
                iv_on_touch_modify_mode_atmospheric_drag                      = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_drag                     = 0;
                // One of only two presets, with 3, where touch drives tether force. At 100 it is
                // ten times the base value of 10 set above.
                iv_on_touch_modify_mode_block_tether_force                    = "interact_constant";
                iv_on_touch_modify_value_block_tether_force                   = 100;
                iv_on_touch_modify_mode_block_elasticity                      = "interact_disabled";
                iv_on_touch_modify_value_block_elasticity                     = 50;
                iv_on_touch_modify_mode_block_friction                        = "interact_disabled";
                iv_on_touch_modify_value_block_friction                       = 1;
                iv_on_touch_modify_mode_block_random_bounce_angle_offset      = "interact_disabled";
                iv_on_touch_modify_value_block_random_bounce_angle_offset     = 0;
                iv_on_touch_modify_mode_block_jitter                          = "interact_disabled";
                iv_on_touch_modify_value_block_jitter                         = 0;
                iv_on_touch_modify_mode_block_jitter_time                         = "interact_disabled";
                iv_on_touch_modify_value_block_jitter_time                     = 0;
                iv_on_touch_modify_value_block_jitter_time_max                = 0;
                iv_on_touch_modify_mode_block_maxspeed_enabled                = "interact_disabled";
                iv_on_touch_modify_mode_block_maxspeed                        = "interact_disabled";
                iv_on_touch_modify_value_block_maxspeed                       = 100;
                iv_on_touch_mode_explosions                                = "interact_constant";
                iv_on_touch_explosion_persist_enabled                      = false;
                iv_on_touch_explosions_radius                              = 350;
                iv_on_touch_explosions_force                               = -50;
                break;

            // Preset 11, the highest valid index, turns colour cycling off and uses the largest
            // drag, 10. It sets friction 0, elasticity 65 and jitter 1, with jitter time running
            // from 0 to 2.5. Touch explosions use radius 150 and force 10.
            case 11: iv_name              =  res.getString(R.string.preset_name_pink_bubbles);

                //Visuals
                iv_background_fullscreen = true;
                iv_background_color_cycling_enabled = false;
                iv_background_color_1    = "#ff000000";
                iv_background_color_2    = "#ffffffff";
                iv_background_color_cycletime= 99999;
                iv_background_color_rainbow = false;
                iv_background_image_enabled = false;
                iv_background_image      = "";
                iv_background_image_scaling  = "scale_fill";
                iv_systembar_color  = "#78ffa0ff";
                //Blocks
                iv_block_color_1            = "#32ff00a0";
                iv_block_color_2            = "#32ffffff";
                iv_block_image_enabled      = false;
                iv_block_image              = "";
                iv_block_image_scaling      = "scale_fill";
                iv_block_image_color_is_additive   = false;
                iv_block_image_color_intensity     = 1;
                iv_block_amount             = 200;
                iv_block_size               = 3;
                iv_block_size_max           = 9;
                //Physics
                iv_world_fullscreen         = false;
                iv_gravity                  = 0;
                iv_atmospheric_density      = 0;
                // 10 is the largest drag in any preset, nearly ten times preset 8's 1.09.
                iv_atmospheric_drag         = 10;
                iv_block_collisions_enabled = false;
                iv_block_density            = 1;
                iv_block_density_max        = 2.0f;
                iv_block_tether_force       = 0;
                iv_block_elasticity         = 65;
                iv_block_friction           = 0;
                iv_block_random_bounce_angle_offset = 0;
                iv_block_jitter             = 1;
                iv_block_jitter_time        = 0;
                // Written as the float 2.5f. It still keeps jitter time, 0, no greater than this
                // maximum.
                iv_block_jitter_time_max    = 2.5f;
                iv_block_maxspeed_enabled   = false;
                iv_block_maxspeed           = 100;

                //Interaction
                iv_on_touch_modify_enabled_background_color_cycling_enabled   = false;
                iv_on_touch_modify_enabled_background_color_1                 = false;
                iv_on_touch_modify_value_background_color_1 = "#ff000000";
                iv_on_touch_modify_enabled_background_color_2 = false;
                iv_on_touch_modify_value_background_color_2 = "#ffffffff";
                iv_on_touch_modify_enabled_background_color_cycletime         = true;
                iv_on_touch_modify_value_background_color_cycletime = 0.5f;
                iv_on_touch_modify_enabled_background_color_rainbow           = false;
                iv_on_touch_modify_mode_gravity                               = "interact_disabled";
                iv_on_touch_modify_value_gravity                              = 10;
                iv_on_touch_modify_mode_atmospheric_density                   = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_density                  = 0;
                iv_on_touch_modify_mode_atmospheric_drag                      = "interact_disabled";
                iv_on_touch_modify_value_atmospheric_drag                     = 0;
                iv_on_touch_modify_mode_block_tether_force                    = "interact_disabled";
                // A tether value of 100 is stored while the mode stays interact_disabled.
                iv_on_touch_modify_value_block_tether_force                   = 100;
                iv_on_touch_modify_mode_block_elasticity                      = "interact_disabled";
                iv_on_touch_modify_value_block_elasticity                     = 50;
                iv_on_touch_modify_mode_block_friction                        = "interact_disabled";
                iv_on_touch_modify_value_block_friction                       = 1;
                iv_on_touch_modify_mode_block_random_bounce_angle_offset      = "interact_disabled";
                iv_on_touch_modify_value_block_random_bounce_angle_offset     = 0;
                iv_on_touch_modify_mode_block_jitter                          = "interact_disabled";
                iv_on_touch_modify_value_block_jitter                         = 0;
                iv_on_touch_modify_mode_block_jitter_time                         = "interact_disabled";
                iv_on_touch_modify_value_block_jitter_time                     = 0;
                iv_on_touch_modify_value_block_jitter_time_max                = 0;
                iv_on_touch_modify_mode_block_maxspeed_enabled                = "interact_disabled";
                iv_on_touch_modify_mode_block_maxspeed                        = "interact_disabled";
                iv_on_touch_modify_value_block_maxspeed                       = 100;
                iv_on_touch_mode_explosions                                = "interact_constant";
                iv_on_touch_explosion_persist_enabled                      = false;
                iv_on_touch_explosions_radius                              = 150;
                iv_on_touch_explosions_force                               = 10;
                // Last break of the switch. An index above 11 or below 0 skips every case and
                // reaches here with no field changed.
                break;
        }




    }

}
