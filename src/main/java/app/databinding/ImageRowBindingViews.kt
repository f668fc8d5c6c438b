package app.databinding

// The compose-idea screen's views under the names it uses (activity_compose_idea): the toolbar
// binding is held in actionLayout, the bottom container in headerView and the pager in iconGroup.

val ImageRowBinding.toolbarLayout get() = actionLayout
val ImageRowBinding.styleBar get() = headerView
