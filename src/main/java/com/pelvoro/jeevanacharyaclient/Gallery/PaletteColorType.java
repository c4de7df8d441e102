/*
 * Names six color swatch kinds: vibrant and muted, each plain, light or dark.
 */
package com.pelvoro.jeevanacharyaclient.Gallery;

public enum PaletteColorType {
    VIBRANT,
    LIGHT_VIBRANT,
    DARK_VIBRANT,
    MUTED,
    LIGHT_MUTED,
    DARK_MUTED
}
