// Stand-in for Brigadier's ArgumentType: turns one word of input into an argument value.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    T parse(String word);
}
