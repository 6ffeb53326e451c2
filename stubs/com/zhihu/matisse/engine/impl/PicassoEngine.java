/*
 * Stand-in for the Matisse image picker, which no registry here serves: its Picasso image
 * engine, which the system's picker does not need.
 */
package com.zhihu.matisse.engine.impl;

public class PicassoEngine {
}
