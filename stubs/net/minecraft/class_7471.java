// Stand-in for the game's signed chat message; the console client signs nothing.
package net.minecraft;

public class class_7471 {
}
