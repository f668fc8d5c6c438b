package util

import app.model2.Item2
import app.model2.Outfit2

// Wear-day counts in the function form some comparators import
fun Item2.sizeOfList(): Int = wearDays

fun Outfit2.listSize(): Int = wearDays

fun Outfit2.outfitItemCount(): Int = wearDays
