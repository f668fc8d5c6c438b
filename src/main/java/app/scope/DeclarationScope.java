package app.scope;

import descriptors.ClassifierDescriptor;
import descriptors.FunctionDescriptor;
import descriptors.PropertyDescriptor;

import java.util.Collection;
import java.util.Set;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;

import names.Name;

import kotlin.jvm.internal.Intrinsics;

/**
 * Name-based lookup of the functions, classifier and property a scope declares, plus the name sets
 * it exposes.
 */
public interface DeclarationScope {

    /**
     * Retrieves the functions with the given name from this scope.
     */
    Collection<FunctionDescriptor> getFunctions(Name p0);

    /**
     * Retrieves the classifier with the given name from this scope.
     */
    ClassifierDescriptor getClassifier(Name p0);

    /**
     * Retrieves the set of class names in this scope.
     */
    Set<Name> getClassNames();

    /**
     * Retrieves the set of function names in this scope.
     */
    Set<Name> getFunctionNames();

    /**
     * Retrieves the set of property names in this scope.
     */
    Set<Name> getVariableNames();

    /**
     * Retrieves the property with the given name; the empty scope answers null.
     */
    PropertyDescriptor getProperty(Name p0);

    /** EmptyDeclarationScope always represents an empty scope. */
    final class EmptyDeclarationScope implements DeclarationScope {

        /**
         * Holds no state, so this one shared instance serves every caller.
         */
        public static final DeclarationScope.EmptyDeclarationScope INSTANCE = new DeclarationScope.EmptyDeclarationScope();

        @Override
        public final Collection getFunctions(Name name) {
            // The name is unused, yet a null name still fails here, as it would in a real scope.
            Intrinsics.checkNotNullParameter(name, "name");
            return EmptyList.INSTANCE;
        }

        @Override
        public final Set<Name> getClassNames() {
            return EmptySet.INSTANCE;
        }

        @Override
        public final ClassifierDescriptor getClassifier(Name name) {
            Intrinsics.checkNotNullParameter(name, "name");
            // Null means no classifier by that name.
            return null;
        }

        @Override
        public final Set<Name> getFunctionNames() {
            return EmptySet.INSTANCE;
        }

        @Override
        public final Set<Name> getVariableNames() {
            return EmptySet.INSTANCE;
        }

        @Override
        public final PropertyDescriptor getProperty(Name name) {
            Intrinsics.checkNotNullParameter(name, "name");
            return null;
        }
    }
}
