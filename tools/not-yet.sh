#!/bin/bash
# Remakes the NOT YET part of build-excludes.txt: compiles with every NOT YET file brought back in,
# puts back each file that fails, and repeats until the build compiles. Files that were not on the
# list before and now fail are printed: they are regressions to mend, not to leave on the list.
set -u
cd "$(dirname "$0")/.."
old=$(mktemp); sed -n '/^# NOT YET/,$p' build-excludes.txt | grep -v '^#' | sort -u > "$old"
head=$(sed -n '1,/^# NOT YET/p' build-excludes.txt)
printf '%s\n' "$head" > build-excludes.txt
round=0
while true; do
  round=$((round+1))
  log=${TMPDIR:-/tmp}/not-yet-$round.log
  mvn -B -o -q clean compile > "$log" 2>&1 && break
  fails=$(grep -oE "target/src-build/[^:]+\.(kt|java)" "$log" | sed 's#target/src-build/##' | sort -u)
  if [ -z "$fails" ]; then echo "build failed with no file named: see $log"; exit 1; fi
  echo "round $round: $(echo "$fails" | wc -l) failing"
  comm -13 "$old" <(echo "$fails") | sed 's/^/NEW FAILURE: /'
  { printf '%s\n' "$head"; { sed -n '/^# NOT YET/,$p' build-excludes.txt | grep -v '^#'; echo "$fails"; } | sort -u; } > build-excludes.txt.new
  mv build-excludes.txt.new build-excludes.txt
done
echo "compiles; NOT YET: $(sed -n '/^# NOT YET/,$p' build-excludes.txt | grep -vc '^#') files (was $(wc -l < "$old"))"
rm -f "$old"
