// Stand-in for DataFixerUpper's DynamicOps: builds values of one serialized format.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T createString(String value);

    T createInt(int value);

    T createList(Stream<T> input);

    T createMap(Map<T, T> map);
}
