/*
 * Declares the mod under the id relaxig_tools; the class body is empty.
 */
package com.blogspot.cydebex;

import net.neoforged.fml.common.Mod;

@Mod("relaxig_tools")
public class RelaxigToolsMod {
}
