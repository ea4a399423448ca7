#!/usr/bin/env bash
# Starts the Samba server of smb.conf on 127.0.0.1:445 (share "share", user tv, password secret), the
# LAN host that the file manager's LAN screen finds and browses; does nothing when a server answers
# there already. Needs Debian's samba (.ci/run installs it). Stop it with: kill "$(cat target/smb/run/smbd.pid)"
set -eu
cd "$(dirname "$0")/../.."
root="$PWD/target/smb"
mkdir -p "$root"/share "$root"/run "$root"/lock "$root"/state "$root"/cache "$root"/private
answers() { (exec 3<>/dev/tcp/127.0.0.1/445) 2>/dev/null; }
if answers; then
  echo "smb: a server answers on 127.0.0.1:445"
  exit 0
fi
sed "s#SMBROOT#$root#g" stubs/smb/smb.conf > "$root/smb.conf"
id tv >/dev/null 2>&1 || useradd -M tv
(echo secret; echo secret) | smbpasswd -c "$root/smb.conf" -s -a tv >/dev/null
smbd -s "$root/smb.conf" -D
for _ in $(seq 50); do answers && { echo "smb: smbd started on 127.0.0.1:445 ($root)"; exit 0; }; sleep 0.2; done
echo "smb: smbd did not start (see $root/log.smbd)" >&2
exit 1
