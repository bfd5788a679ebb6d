#!/usr/bin/env bash
# Compiles every source file, those still out of the build too (profile all-files), going on past
# errors, and lists the errors per file: target/all-files-errors.txt (count, file), most first.
# Kotlin is compiled first; javac's errors about Kotlin classes fall away once Kotlin compiles.
# BUILD_DIR=/some/dir builds there instead of target/ (the lists then go there too).
cd "$(dirname "$0")/.." || exit 1
OUT=${BUILD_DIR:-target}; mkdir -p "$OUT"
mvn -B -Pall-files -Dbuild.dir="$(cd "$OUT" && pwd)" -Dmaven.test.skip=true compile "$@" > "$OUT/all-files.log" 2>&1 || true
OUT=$OUT python3 - <<'PY'
import re, collections, os
out = os.environ['OUT']
log = open(out + '/all-files.log', errors='replace').read().splitlines()
per = collections.Counter(); kinds = collections.Counter()
for l in log:
    m = re.match(r'\[INFO\] +\[java\] (\S+?\.kt):\d+:\d+: error: (.*)', l) or \
        re.match(r'\[ERROR\] (\S+?\.java):\[\d+,\d+\] (.*)', l)
    if m:
        f = re.sub(r'.*/(staged-src|generated-sources/r)/', '', m.group(1))
        per[f] += 1; kinds[f.endswith('.kt') and 'kotlin' or 'java'] += 1
with open(out + '/all-files-errors.txt', 'w') as f_out:
    for f, n in per.most_common(): f_out.write(f'{n}\t{f}\n')
print(f"{sum(per.values())} errors in {len(per)} files ({dict(kinds)}); list in {out}/all-files-errors.txt")
if not per and any('BUILD FAILURE' in l for l in log):
    print('THE BUILD STOPPED BEFORE COMPILING (resources do not link?):')
    print('\n'.join(l for l in log if ': error:' in l or 'error: ' in l[:200])[:3000] or '\n'.join(log[-30:]))
PY
