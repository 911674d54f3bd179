package com.oplus.wallpapers.rely.arch

/**
 * Marks a feature the app hands out through a registry (colour picker, wallpaper picker ...),
 * so callers can look it up by its interface.
 */
interface Ability
