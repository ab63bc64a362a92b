// Stand-in for DataFixerUpper's Codec (the encoding half).
package com.mojang.serialization;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);
}
