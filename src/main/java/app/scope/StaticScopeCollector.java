/*
 * Handler for a graph traversal that gathers members from the static scopes of classes it visits
 * into a caller-owned set. For each class, visit checks whether its static scope is a
 * LazyFunctionScope. If so, it adds whatever the selector picks from that scope and returns false,
 * and in every other case it returns true. The handler's default result is Unit, so results reach
 * the caller only through the set it passed in.
 */
package app.scope;

import kotlin.Unit;

import declarations.ClassDescriptor;

import kotlin.jvm.functions.Function1;

import graph.Traversal;

import java.util.Collection;
import java.util.Set;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import kotlin.jvm.internal.Intrinsics;

public final class StaticScopeCollector extends Traversal.NodeHandler {
    public final ClassDescriptor root;
    public final Set<Object> collected;
    public final Function1<MemberScope, Collection<Object>> selector;

    @Override
    public final boolean visit(Object current) {
        ClassDescriptor currentClass = (ClassDescriptor) current;
        Intrinsics.checkNotNullParameter(currentClass, "current");
        // The root class is never collected from, even when its own static scope is a
        // LazyFunctionScope.
        if (currentClass != root) {
            MemberScope memberScope = currentClass.getStaticScope();
            Intrinsics.checkNotNullExpressionValue(memberScope, "current.staticScope");
            if (memberScope instanceof LazyFunctionScope) {
                // Because collected is a Set, a member reached through more than one class is
                // stored once.
                collected.addAll(selector.invoke(memberScope));
                return false;
            }
        }
        return true;
    }

    public StaticScopeCollector(ClassDescriptor root, Set<Object> set, Function1<? super MemberScope, ? extends Collection<Object>> selector) {
        this.root = root;
        this.collected = set;
        // The selector is narrowed by an unchecked cast.
        this.selector = (Function1<MemberScope, Collection<Object>>) selector;
    }

    @Override
    public final Object getDefaultResult() {
        return Unit.INSTANCE;
    }
}
