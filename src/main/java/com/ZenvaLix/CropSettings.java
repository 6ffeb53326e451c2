package com.ZenvaLix;

import java.util.HashSet;
import java.util.Set;

/**
 * The picture-decoding threads that work for one crop screen.
 */
public class CropSettings {
    final Set<Thread> decodingThreads = new HashSet<Thread>();
}
