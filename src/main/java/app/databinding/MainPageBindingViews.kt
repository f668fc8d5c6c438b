/*
 * Maps readable names onto MainPageBinding's position-numbered views. Each extension property is a
 * getter that returns one binding field, so nothing is copied or cached and each name always
 * reflects the binding it is read on. Changing which view a MainPageBinding field holds changes
 * what the matching names here return.
 */
package app.databinding

// The content picker's views under their layout ids (activity_content_picker); MainPageBinding
// holds them in the order the picker passes them to its constructor.

val MainPageBinding.bottomView get() = actionBar
/**
 * The four round-text views serve as cancel, create-outfit, delete and done, in numeric order.
 */
val MainPageBinding.cancelButton get() = firstRoundText
val MainPageBinding.categoryButton get() = title
val MainPageBinding.categoryRecyclerView get() = firstList
val MainPageBinding.colorButton get() = secondText
val MainPageBinding.colorRecyclerView get() = secondList
/**
 * Image, text, list and layout numbers are spread across unrelated names, so check this table
 * before inferring a view's role from its number.
 */
val MainPageBinding.contentPreviewCloseButton get() = firstImage
val MainPageBinding.contentPreviewContainer get() = topActionBar
val MainPageBinding.contentPreviewCountLabel get() = thirdText
val MainPageBinding.contentPreviewPager get() = viewPager
val MainPageBinding.contentPreviewSelectButton get() = secondImage
val MainPageBinding.contentRecyclerView get() = thirdList
val MainPageBinding.countLabel get() = fourthText
val MainPageBinding.createOutfitButton get() = secondRoundText
val MainPageBinding.deleteButton get() = thirdRoundText
val MainPageBinding.dirButton get() = thirdImage
val MainPageBinding.dirView get() = thirdLayout
val MainPageBinding.doneButton get() = fourthRoundText
val MainPageBinding.filterButton get() = fourthImage
val MainPageBinding.filterView get() = fourthLayout
val MainPageBinding.itemFilterView get() = fifthLayout
val MainPageBinding.orderIcon get() = fifthImage
val MainPageBinding.orderLabel get() = fifthText
val MainPageBinding.orderView get() = sixthLayout
val MainPageBinding.previewView get() = seventhLayout
val MainPageBinding.selectedRecyclerView get() = fourthList
val MainPageBinding.settingBar get() = eighthLayout
val MainPageBinding.showTextView get() = ninthLayout
val MainPageBinding.subCategoryRecyclerView get() = fifthList
val MainPageBinding.textButton get() = sixthImage
