/*
 * Keeps long-running IO tasks in a dependency graph. Each task is a key whose value is the set of
 * tasks that must wait for it, so edges run from prerequisite to dependent. Tasks enter through
 * add, which first resolves duplicates of the same exact class by the task's duplicate behavior
 * and then turns its pending type and instance dependencies into edges. Callers learn which tasks
 * may start from getUnsubmittedZeroInDegreeTasks and take out finished ones with remove, which
 * frees their dependents. Every graph access runs under one reentrant lock, so locked methods can
 * call each other.
 */
package com.ixmevel.callevel.io;

import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class LongRunningIOTaskScheduler {

    private static final String TAG = LongRunningIOTaskScheduler.class.getSimpleName();
    /**
     * Reentrant because locked methods nest, for example add reaching findTasksByType through
     * isDuplicate; a non-reentrant lock would deadlock on the inner acquire.
     */
    private final ReentrantLock locker = new ReentrantLock();
    /**
     * Every task in the graph is a key with a non-null set, possibly empty; topSort and
     * getInDegreeMap rely on this when they look up a task's dependents.
     */
    private Map<BaseLongRunningIOTask, Set<BaseLongRunningIOTask>> taskDependencyGraph = new HashMap<>();

    public LongRunningIOTaskScheduler() {

    }

    /**
     * Records that child must wait for parent. Either end not yet in the graph goes through add
     * first, which may return an earlier task of the same class; the edge is then drawn to that
     * returned task, not to the argument.
     */
    private void addDependency(BaseLongRunningIOTask parent, BaseLongRunningIOTask child) {
        locker.lock();
        try {
            if(!taskDependencyGraph.containsKey(parent)) {
                parent = add(parent);
            }

            if(!taskDependencyGraph.containsKey(child)) {
                child = add(child);
            }

            taskDependencyGraph.get(parent).add(child);
        } finally {
            locker.unlock();
        }
    }

    /**
     * Matches on exact class equality, so subclasses of type are not returned. Results follow
     * topological order, prerequisites before dependents; when the graph has a cycle, topSort
     * gives null and the unordered key set is used instead.
     */
    private List<BaseLongRunningIOTask> findTasksByType(Class<?> type) {
        locker.lock();
        try {
            List<BaseLongRunningIOTask> sortedTasks = topSort();
            if(sortedTasks == null) {
                sortedTasks = new ArrayList<>(taskDependencyGraph.keySet());
            }
            Stack<BaseLongRunningIOTask> tasks = new Stack<>();
            for (BaseLongRunningIOTask sortedTask : sortedTasks) {
                if(sortedTask.getClass() == type) {
                    tasks.push(sortedTask);
                }
            }

            return tasks;
        } finally {
            locker.unlock();
        }
    }

    /**
     * Breadth-first search from root along prerequisite-to-dependent edges. Each reachable task
     * maps to its edge count from root, and every other graph task maps to null. For A -> B -> C
     * plus an unrelated D, the result is A=0, B=1, C=2, D=null.
     */
    private Map<BaseLongRunningIOTask, Integer> getBfsDistances(BaseLongRunningIOTask root) {
        locker.lock();
        try {
            Map<BaseLongRunningIOTask, Integer> distances = new HashMap<>();
            //initialize the map with null 'distances'
            for (BaseLongRunningIOTask task : taskDependencyGraph.keySet()) {
                distances.put(task, null);
            }

            distances.put(root, 0);
            Queue<BaseLongRunningIOTask> queue = new LinkedList<>();
            queue.offer(root);
            while(!queue.isEmpty()) {
                BaseLongRunningIOTask process = queue.remove();
                int distance = distances.get(process);
                Set<BaseLongRunningIOTask> dependencies = taskDependencyGraph.get(process);

                if(dependencies != null) {
                    for (BaseLongRunningIOTask s : dependencies) {
                        // A non-null entry was already reached at an equal or shorter distance, so
                        // skipping it keeps the first distance and stops a cycle, including one
                        // back to root, from looping forever.
                        if(distances.get(s) != null) {
                            continue;
                        }

                        distances.put(s, distance + 1);
                        queue.offer(s);
                    }
                }
            }

            return distances;
        } finally {
            locker.unlock();
        }
    }

    /**
     * For each task, counts how many graph tasks list it as a dependent, i.e. how many
     * prerequisites it still has; zero means nothing in the graph blocks it.
     */
    private Map<BaseLongRunningIOTask, Integer> getInDegreeMap() {
        locker.lock();
        try {
            Map<BaseLongRunningIOTask, Integer> inDegreeMap = new HashMap<>();

            //initialize in-degrees for all vertices to 0 so we don't have any nulls when we
            //count the in-degrees for all the tasks
            for (BaseLongRunningIOTask task : taskDependencyGraph.keySet()) {
                inDegreeMap.put(task, 0);
            }

            //count all the in-degrees for each task in the dependency graph
            for (BaseLongRunningIOTask parent : taskDependencyGraph.keySet()) {
                for (BaseLongRunningIOTask child : taskDependencyGraph.get(parent)) {
                    Integer degree = inDegreeMap.get(child);
                    // Dependents that are not keys of the graph are left out of the count.
                    if(degree != null) {
                        inDegreeMap.put(child, degree + 1);
                    }
                }
            }

            return inDegreeMap;
        } finally {
            locker.unlock();
        }
    }

    /**
     * A task is a duplicate if it is already a key itself, or if any task of exactly the same
     * class is in the graph.
     */
    private boolean isDuplicate(BaseLongRunningIOTask task) {
        locker.lock();
        try {
            if (taskDependencyGraph.containsKey(task)) {
                return true;
            } else if(!findTasksByType(task.getClass()).isEmpty()) {
                return true;
            }
        } finally {
            locker.unlock();
        }

        return false;
    }

    /**
     * Applies the task's duplicate behavior and returns the task that add should place in the
     * graph; under IGNORE this may be an earlier instance rather than the argument.
     */
    private BaseLongRunningIOTask onBeforeAddDuplicate(BaseLongRunningIOTask task) {
        locker.lock();
        try {
            switch (task.getDuplicateTaskBehavior()) {
                case IGNORE:
                    // IGNORE reuses the first earlier task of this class in topological order.
                    List<BaseLongRunningIOTask> originals = findTasksByType(task.getClass());
                    BaseLongRunningIOTask original = null;
                    for (BaseLongRunningIOTask o : originals) {
                        //we do this so that if someone adds a task later on we don't end up removing
                        //all their dependencies by adding a new task to replace the old one
                        if(task.hasUnprocessedTaskInstanceDependencies()) {
                            // When the new task brings pending instance dependencies, an already
                            // submitted original is passed over in favour of a later unsubmitted
                            // one.
                            if (o.isSubmitted()) {
                                continue;
                            }

                            // The pending dependencies move from the discarded task to the
                            // original, so processDependenciesForTask wires them onto the task
                            // that stays in the graph.
                            o.addDependency(task.removeUnprocessedTaskInstanceDependencies());
                            o.addTypeDependency(task.removeUnprocessedTaskTypeDependencies());
                        }

                        original = o;
                        break;
                    }

                    if(original != null) {
                        task = original;
                    } else {
                        LogUtil.w(TAG, String.format("no valid replacement for %s so a duplicate will be added",
                                task.getClass().getSimpleName()));
                        // Reached only when every earlier task of the class is submitted and the
                        // new task has pending instance dependencies; the new task is then added
                        // and made to wait for all of them.
                        task.addDependency(new HashSet<BaseLongRunningIOTask>(originals));
                    }
                    break;
                case PARALLEL:
                    //let the task be processed as normal
                    break;
                case SERIAL:
                    //add all the tasks of the type requested as dependencies
                    //and let the task be processed as normal
                    task.addDependency(new HashSet<BaseLongRunningIOTask>(findTasksByType(task.getClass())));
                    break;
                case EXCEPTION:
                    throw new DuplicateTaskRejectedExecutionException("task could not be scheduled because it is a duplicate");
                default:
                    throw new IllegalArgumentException(String.format("unknown behavior %s", task.getDuplicateTaskBehavior().name()));
            }
        } finally {
            locker.unlock();
        }

        return task;
    }

    /**
     * Called from add under its lock. Type dependencies are resolved first into instance
     * dependencies on the tasks of those classes present now. The second loop then turns all
     * instance dependencies, including those just resolved, into edges from each prerequisite to
     * this task. A type with no task in the graph adds nothing, so the task will not wait for one
     * added later.
     */
    private void processDependenciesForTask(BaseLongRunningIOTask task) {
        for (Class type : (Set<Class>) task.removeUnprocessedTaskTypeDependencies()) {
            task.addDependency(new HashSet<BaseLongRunningIOTask>(findTasksByType(type)));
        }

        for (BaseLongRunningIOTask instance : (Set<BaseLongRunningIOTask>) task.removeUnprocessedTaskInstanceDependencies()) {
            addDependency(instance, task);
        }
    }

    /**
     * Drops the task and every edge into it. Its former dependents each lose one prerequisite and
     * may reach in-degree zero.
     */
    private void removeTaskAndUpdateDependencies(final BaseLongRunningIOTask task) {
        locker.lock();
        try {
            taskDependencyGraph.remove(task);
            for (Map.Entry<BaseLongRunningIOTask, Set<BaseLongRunningIOTask>> entry : taskDependencyGraph.entrySet()) {
                if (entry.getValue().remove(task)) {
                    LogUtil.d(TAG, String.format("Removed child task, %s, from parent task, %s, in the dependency graph.",
                            task.getClass().getSimpleName(), entry.getKey().getClass().getSimpleName()));
                }
            }
        } finally {
            locker.unlock();
        }
    }

    /**
     * Topologically sorts the dependency graph.
     * @return the sorted tasks, or null if the graph contains a cycle
     */
    private List<BaseLongRunningIOTask> topSort() {
        // Kahn's algorithm: start from tasks with in-degree zero, emit one, and decrement each of
        // its dependents, queuing any that reach zero. The stack makes ready tasks come out
        // last-in first-out.
        locker.lock();
        try {
            Map<BaseLongRunningIOTask, Integer> inDegreeMap = getInDegreeMap();
            Stack<BaseLongRunningIOTask> candidates = new Stack<>();
            for (BaseLongRunningIOTask task : inDegreeMap.keySet()) {
                if(inDegreeMap.get(task) == 0) {
                    candidates.push(task);
                }
            }

            List<BaseLongRunningIOTask> sortedTasks = new ArrayList<>();
            while(!candidates.isEmpty()) {
                BaseLongRunningIOTask task = candidates.pop();
                sortedTasks.add(task);
                Set<BaseLongRunningIOTask> dependencies = taskDependencyGraph.get(task);

                for (BaseLongRunningIOTask dependency : dependencies) {
                    inDegreeMap.put(dependency, inDegreeMap.get(dependency) - 1);
                    if(inDegreeMap.get(dependency) == 0) {
                        candidates.push(dependency);
                    }
                }
            }

            // Tasks on a cycle never reach zero. For A -> B -> A neither starts at zero, so zero
            // tasks are emitted against a graph size of two, and null is returned.
            if(sortedTasks.size() != taskDependencyGraph.size()) {
                //some edges have not been fully traversed which means there's a cycle
                return null;
            }

            return sortedTasks;
        } finally {
            locker.unlock();
        }
    }

    /**
     * Returns the task that is in the graph after the call; under IGNORE this may be an earlier
     * instance of the same class, so callers should keep the returned reference.
     */
    public BaseLongRunningIOTask add(BaseLongRunningIOTask task) {
        locker.lock();
        try {
            if(isDuplicate(task)) {
                task = onBeforeAddDuplicate(task);
            }

            //only add tasks that have not been added before
            if (!taskDependencyGraph.containsKey(task)) {
                // A key that is already present, because the same instance was re-added or IGNORE
                // chose an original, keeps its existing dependents instead of getting an empty
                // set.
                taskDependencyGraph.put(task, new HashSet<BaseLongRunningIOTask>());
            }

            processDependenciesForTask(task);
            return task;
        } finally {
            locker.unlock();
        }
    }

    /**
     * A Transaction only holds started and completed flags; it takes no lock and does not group
     * graph changes.
     */
    public final Transaction beginTransaction() {
        return new Transaction().begin();
    }

    /**
     * Checks whether the dependency graph contains a submitted task of the given type.
     * @param type the task class to look for
     * @return true if a submitted task of that type is in the graph
     */
    boolean containsSubmittedTaskType(Class<?> type) {
        locker.lock();
        try {
            // Only membership matters here, so the unordered fallback for a cyclic graph gives the
            // same answer.
            List<BaseLongRunningIOTask> tasks = topSort();
            if(tasks == null) {
                tasks = new ArrayList<>(taskDependencyGraph.keySet());
            }

            for (BaseLongRunningIOTask task : tasks) {
                if(task.getClass() == type) {
                    if(task.isSubmitted()) {
                        return true;
                    }
                }
            }

            return false;
        } finally {
            locker.unlock();
        }
    }

    public final void endTransaction(Transaction transaction) {
        transaction.end();
    }

    /**
     * Returns a list of tasks that have zero in-degrees and haven't been submitted.
     */
    List<BaseLongRunningIOTask> getUnsubmittedZeroInDegreeTasks() {
        // Ready tasks have nothing left in the graph blocking them and have not been submitted. A
        // dependent shows up here once remove has taken out all of its prerequisites.
        locker.lock();
        try {
            Map<BaseLongRunningIOTask, Integer> inDegreeMap = getInDegreeMap();
            Stack<BaseLongRunningIOTask> tasks = new Stack<>();

            for (BaseLongRunningIOTask task : inDegreeMap.keySet()) {
                if (inDegreeMap.get(task) == 0 && !task.isSubmitted()) {
                    tasks.push(task);
                }
            }

            return tasks;
        } finally {
            locker.unlock();
        }
    }

    /**
     * checks if the dependency graph built is a DAG
     *
     * @return true if the dependency graph is a DAG, false otherwise.
     */
    public boolean isValid() {
        return topSort() != null;
    }

    /**
     * With includeDependents, removes the task and every task reachable from it, i.e. everything
     * that waits on it directly or transitively. Otherwise only the task itself goes, and a
     * dependent becomes ready if this was its last prerequisite.
     */
    public void remove(BaseLongRunningIOTask task, boolean includeDependents) {
        locker.lock();

        try {
            if (includeDependents) {
                Map<BaseLongRunningIOTask, Integer> bfsDistances = getBfsDistances(task);
                for (BaseLongRunningIOTask t : bfsDistances.keySet()) {
                    //only remove the tasks that are dependent on the given task
                    if (bfsDistances.get(t) == null) {
                        continue;
                    }

                    removeTaskAndUpdateDependencies(t);
                }
            } else {
                removeTaskAndUpdateDependencies(task);
            }

            LogUtil.d(TAG, String.format("after remove there are %d tasks remaining in the graph", taskDependencyGraph.size()));
        } finally {
            locker.unlock();
        }
    }

    /**
     * Its started flag is set by begin through beginTransaction, and its completed flag by end
     * through endTransaction.
     */
    public final class Transaction {
        private AtomicBoolean started;
        private AtomicBoolean completed;

        public Transaction() {
            this.started = new AtomicBoolean(false);
            this.completed = new AtomicBoolean(false);
        }

        protected final Transaction begin() {
            this.started.set(true);

            return this;
        }

        protected final void end() {
            this.completed.set(true);
        }

        public final boolean isStarted() {
            return this.started.get();
        }
    }
}
