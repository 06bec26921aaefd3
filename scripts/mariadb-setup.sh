#!/usr/bin/env bash
# Installs MariaDB from Debian when it is missing, starts it, and creates the program's database
# (ixrano_quartz), the tests' database (ixrano_quartz_test) and their user quartz/quartz.
set -euo pipefail
if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
service mariadb start
mysql -e "CREATE DATABASE IF NOT EXISTS ixrano_quartz CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS ixrano_quartz_test CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'quartz'@'localhost' IDENTIFIED BY 'quartz';
GRANT ALL ON ixrano_quartz.* TO 'quartz'@'localhost';
GRANT ALL ON ixrano_quartz_test.* TO 'quartz'@'localhost';"
