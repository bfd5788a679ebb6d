#!/usr/bin/env bash
# Compiles every source file, those still out of the build too (profile all-files), going on past
# errors, and lists the errors per file: target/all-files-errors.txt (count, file), most first.
# Kotlin is compiled first; javac's errors about Kotlin classes fall away once Kotlin compiles.
cd "$(dirname "$0")/.." || exit 1
mvn -B -Pall-files -Dmaven.test.skip=true compile "$@" > target/all-files.log 2>&1 || true
python3 - <<'PY'
import re, collections
log = open('target/all-files.log', errors='replace').read().splitlines()
per = collections.Counter(); kinds = collections.Counter()
for l in log:
    m = re.match(r'\[INFO\] +\[java\] (\S+?\.kt):\d+:\d+: error: (.*)', l) or \
        re.match(r'\[ERROR\] (\S+?\.java):\[\d+,\d+\] (.*)', l)
    if m:
        f = re.sub(r'.*/(staged-src|generated-sources/r)/', '', m.group(1))
        per[f] += 1; kinds[f.endswith('.kt') and 'kotlin' or 'java'] += 1
with open('target/all-files-errors.txt', 'w') as out:
    for f, n in per.most_common(): out.write(f'{n}\t{f}\n')
print(f"{sum(per.values())} errors in {len(per)} files ({dict(kinds)}); list in target/all-files-errors.txt")
PY
