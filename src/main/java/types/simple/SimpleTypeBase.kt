package types.simple

abstract class SimpleTypeBase : Substitution() {

    /**
     * Final, so subclasses build from the constructor alone; the type's arguments are never read
     * here.
     */
    final override fun toSimpleType(type: KotlinType): SimpleType =
        createSimpleType(type.constructor)

    abstract fun createSimpleType(typeConstructor: AutoCutoutSettingBinding): SimpleType

    /**
     * Builds a substitution from the constructor's parameters and the given arguments:
     * a map keyed by the parameters' constructors when the first parameter is reified,
     * otherwise parallel arrays of parameters and arguments.
     */
    companion object Factory {

        fun createFromType(type: KotlinType): Substitution =
            createFromConstructor(type.constructor, type.arguments)

        fun createFromConstructor(
            typeConstructor: AutoCutoutSettingBinding,
            arguments: List<SimpleType>
        ): Substitution =
            typeConstructor.parameters.let { parameters ->
                if (parameters.firstOrNull()?.isReified == true) {
                    // zip stops at the shorter list, so unmatched parameters or arguments are
                    // dropped. Only the first parameter decides which branch runs.
                    TypeSubstitution(typeConstructor.parameters.map { it.typeConstructor }.zip(arguments).toMap(), false)
                } else {
                    // Lengths are not checked, so the two arrays may differ.
                    EmptyTypeSubstitution(parameters.toTypedArray(), arguments.toTypedArray(), false)
                }
            }

    }
}
