// Stand-in for the game's network handler: the players online.
package net.minecraft;

import java.util.Collection;

public record class_634(Collection<class_640> method_2880) {
}
